// Stand-in for MPAndroidChart's LineData: the live lines of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    // Applies to every line.
    public void setDrawValues(boolean enabled) {
        for (ILineDataSet set : mDataSets)
            ((LineDataSet) set).setDrawValues(enabled);
    }

    // Read by the line renderer.
    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }
}
