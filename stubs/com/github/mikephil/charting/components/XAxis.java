// Stand-in for MPAndroidChart's XAxis: the x axis settings this app sets, read back by the chart renderers.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private int mLabelCount = 0;
    private boolean mDrawLabels = true;
    private boolean mAvoidFirstLastClipping = false;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    // With a count, the labels sit evenly from the first to the last entry's x (the bar indices here).
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    // Read by the chart renderers.
    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
