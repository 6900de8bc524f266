/*
 * Builds sample charts of six types for demonstration. Each getter constructs a new chart whose
 * title and reasons come from the localized strings example_chart and example_reasons, with true
 * passed as the third constructor argument. Meta.getContext() must already return a usable
 * Context, since every call reads resources through it. Each call returns a fresh object, so a
 * caller may modify it without affecting later samples.
 */
package obranor.chartmakerpro.Support;

import android.util.Log;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * Manager um Testobjekte zu erzeugen und zurückzugeben
 */
public class TestObjektManager {
    /**
     * The chart is created before logging, unlike in the pie, line, bubble and radar getters, so
     * here the log line only appears once construction has succeeded.
     */
    public static Chart_Bar getTestBarchart() {
        Chart_Bar chart = new Chart_Bar(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
        Log.d("Chartmaker", "Getting Test BarChart..");
        return chart;
    }

    public static Chart_Pie getTestPiechart() {
        Log.d("Chartmaker", "Getting Test PieChart..");
        return new Chart_Pie(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
    }

    public static Chart_Line getTestLinechart() {
        Log.d("Chartmaker", "Getting Test LineChart..");
        return new Chart_Line(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
    }

    public static Chart_Bubble getTestBubblechart() {
        Log.d("Chartmaker", "Getting Test BubbleChart..");
        return new Chart_Bubble(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
    }

    public static Chart_Radar getTestRadarchart() {
        Log.d("Chartmaker", "Getting Test RadarChart..");
        return new Chart_Radar(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
    }

    public static Chart_XY getTestXYchart() {
        Chart_XY chart = new Chart_XY(Meta.getContext().getString(R.string.example_chart),
                Meta.getContext().getString(R.string.example_reasons), true);
        Log.d("Chartmaker", "Getting Test BarChart..");
        return chart;
    }
}
