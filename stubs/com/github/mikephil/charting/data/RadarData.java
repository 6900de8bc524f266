// Stand-in for MPAndroidChart's RadarData: the live polygons of a radar chart. It keeps the given list itself, so sets added to it later still show.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {

    private final List<IRadarDataSet> mDataSets;
    private int mValueTextColor = Color.BLACK;

    public RadarData(List<IRadarDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    // Applies to every data set.
    public void setDrawValues(boolean enabled) {
        for (IRadarDataSet set : mDataSets)
            ((RadarDataSet) set).setDrawValues(enabled);
    }

    // Read by the radar renderer.
    public List<IRadarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
