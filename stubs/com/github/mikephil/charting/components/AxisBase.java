// Stand-in for MPAndroidChart's AxisBase: the settings shared by the x and y axes that this app sets, read back by the chart renderers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {

    private ValueFormatter mValueFormatter;
    private float mGranularity = 0f;
    private boolean mEnabled = true;
    private boolean mDrawGridLines = true;
    private float mTextSize = 10f;

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    // In dp, as the charts draw it.
    public void setTextSize(float size) {
        mTextSize = size;
    }

    // Read by the chart renderers.
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null)
            mValueFormatter = new ValueFormatter();
        return mValueFormatter;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
