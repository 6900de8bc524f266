// Stand-in for MPAndroidChart's PieData: the live slices of a pie chart with the value label settings this app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {

    private final PieDataSet mDataSet;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = 9f;
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    // In dp, as the chart draws it.
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    // Read by the pie renderer.
    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null)
            mValueFormatter = new ValueFormatter();
        return mValueFormatter;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
