// Stand-in for MPAndroidChart's LineDataSet: the points of one line and how this app styles it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    // No mode set means straight segments.
    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mValueTextSize = 9f;
    private boolean mDrawValues = true;
    private Mode mMode;
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private float[] mDash;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    // In dp, as the chart draws it.
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    // Lengths in dp.
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[]{lineLength, spaceLength, phase};
    }

    public void disableDashedLine() {
        mDash = null;
    }

    // Read by the line renderer.
    public List<Entry> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public int getFillColor() {
        return mFillColor;
    }

    // {line length, space length, phase}, or null for a solid line.
    public float[] getDash() {
        return mDash;
    }
}
