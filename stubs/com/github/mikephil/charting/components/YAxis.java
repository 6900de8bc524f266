// Stand-in for MPAndroidChart's YAxis: the y axis settings and limit lines this app sets, read back by the chart renderers.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    private boolean mDrawZeroLine = false;
    private Float mAxisMaxValue;
    private Float mAxisMinValue;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    // True fixes the axis minimum at 0, false lets it follow the data. It shares its state with
    // setAxisMinValue, so the last of these calls wins.
    public void setStartAtZero(boolean startAtZero) {
        mAxisMinValue = startAtZero ? Float.valueOf(0f) : null;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    // The maximum follows the data again.
    public void resetAxisMaxValue() {
        mAxisMaxValue = null;
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    // Read by the chart renderers; a null min or max follows the data.
    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public Float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public Float getAxisMinValue() {
        return mAxisMinValue;
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
