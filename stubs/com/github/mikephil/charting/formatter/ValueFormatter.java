// Stand-in for MPAndroidChart's ValueFormatter: the four label callbacks this app overrides, each with a plain default.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.##");

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }

    // Axis renderers ask here; by default the text comes from getFormattedValue.
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }

    // value is the slice's percentage when the pie uses percent values, otherwise the raw value.
    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
