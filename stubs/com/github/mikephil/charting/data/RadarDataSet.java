// Stand-in for MPAndroidChart's RadarDataSet: the values of one polygon on the web and how this app styles it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet implements IRadarDataSet {

    private final List<RadarEntry> mEntries;
    /**
     * Kept but never returned here, unlike MPAndroidChart, whose data sets give it back from
     * getLabel.
     */
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private boolean mDrawValues = true;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    // Read by the radar renderer.
    public List<RadarEntry> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
