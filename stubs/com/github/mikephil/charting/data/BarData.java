// Stand-in for MPAndroidChart's BarData: the live bar data of a chart, with the value label and bar width settings this app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> mDataSets;
    private float mValueTextSize = 9f;
    private List<Integer> mValueTextColors = new ArrayList<>();
    private float mBarWidth = 0.85f;
    private ValueFormatter mValueFormatter;
    private boolean mDrawValues = true;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets;
    }

    // In dp, as the chart draws it.
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    // One colour per entry, in entry order.
    public void setValueTextColors(List<Integer> colors) {
        mValueTextColors = colors;
    }

    // In x units.
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    // Read by the bar renderer.
    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public int getValueTextColor(int index) {
        if (mValueTextColors == null || mValueTextColors.isEmpty())
            return Color.BLACK;
        return mValueTextColors.get(index % mValueTextColors.size());
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null)
            mValueFormatter = new ValueFormatter();
        return mValueFormatter;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
