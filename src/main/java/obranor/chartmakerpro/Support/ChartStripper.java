/*
 * Static helpers, one per chart type, each tone down a chart object whose data is already set by
 * changing that data, its axes and its touch handling in place. They keep no state of their own,
 * so they can be called in any order, each on its own chart.
 */
package obranor.chartmakerpro.Support;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

import lecho.lib.hellocharts.view.BubbleChartView;

/**
 * Turns an already drawn chart into a small preview without values, axes and labels, that takes
 * no touches (used by the chart-type chooser and the conversion dialog). Must run after drawChart.
 */
public class ChartStripper {

    /**
     * getData() is cast to BarData, so the chart's data must already be set; the right axis is
     * turned off and cleared of limit lines, and the left axis is turned off.
     */
    public static void stripDownBarChart(BarChart chart) {
        chart.setDrawValueAboveBar(false);
        ((BarData) chart.getData()).setDrawValues(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().removeAllLimitLines();
        chart.getXAxis().setDrawLabels(false);
        // fitScreen resets any zoom or pan so that the whole set of bars fits the preview.
        chart.fitScreen();
        chart.setTouchEnabled(false);
    }

    public static void stripDownPieChart(PieChart chart) {
        chart.setDrawCenterText(false);
        // Values are hidden by drawing their text transparent, while the slices themselves stay
        // visible.
        chart.getData().setValueTextColor(Color.TRANSPARENT);
        chart.setDrawEntryLabels(false);
        chart.setTouchEnabled(false);
    }

    public static void stripDownLineChart(LineChart chart) {
        ((LineData) chart.getData()).setDrawValues(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getAxisRight().removeAllLimitLines();
        chart.setTouchEnabled(false);
    }

    public static void stripDownBubbleChart(BubbleChartView chart) {
        // The hellocharts bubble view has no setTouchEnabled, so setInteractive(false) below does
        // that job; null axes remove the left and bottom axes from its data.
        chart.getBubbleChartData().setHasLabels(false);
        chart.getBubbleChartData().setAxisYLeft(null);
        chart.getBubbleChartData().setAxisXBottom(null);
        chart.setInteractive(false);
    }

    public static void stripDownRadarChart(RadarChart chart) {
        // Radar values are both coloured transparent and switched off.
        chart.getData().setValueTextColor(Color.TRANSPARENT);
        chart.getData().setDrawValues(false);
        // The x axis holds the labels around the web and the y axis its radial scale; both are
        // turned off.
        chart.getXAxis().setEnabled(false);
        chart.getYAxis().setEnabled(false);
        chart.setTouchEnabled(false);
    }

    /**
     * XY charts are drawn on a BarChart, so they are stripped like a bar chart.
     */
    public static void stripDownXYChart(BarChart chart) {
        // The steps match stripDownBarChart one for one, so a change to either is likely needed in
        // both.
        chart.setDrawValueAboveBar(false);
        ((BarData) chart.getData()).setDrawValues(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().removeAllLimitLines();
        chart.getXAxis().setDrawLabels(false);
        chart.fitScreen();
        chart.setTouchEnabled(false);
    }
}
