// Stand-in for MPAndroidChart's LimitLine: a horizontal line at a y value with a label, drawn by the bar and line charts.
package com.github.mikephil.charting.components;

public class LimitLine {

    private final float mLimit;
    private float mTextSize = 10f;
    private String mLabel = "";

    public LimitLine(float limit) {
        mLimit = limit;
    }

    // In dp, as the charts draw it.
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    // Read by the chart renderers.
    public float getLimit() {
        return mLimit;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public String getLabel() {
        return mLabel;
    }
}
