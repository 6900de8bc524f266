/*
 * Holds RecyclerView view holders for draggable list rows, each showing a chart preview and a
 * title. The base holder looks up the title label and row layout, and each subclass calls it first
 * and then casts the same preview id to its own chart class. A row layout must therefore contain
 * that exact chart type under that id, or the cast throws ClassCastException.
 */
package obranor.chartmakerpro.util;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.R;

public class ConfigUtils {

    public static class ConfigBarChartHolder extends ConfigChartHolder {

        public BarChart mChart;

        public ConfigBarChartHolder(View v) {
            super(v);
            mChart = (BarChart) v.findViewById(R.id.listchoose_icon);
        }

    }

    public static class ConfigPieChartHolder extends ConfigChartHolder {

        public PieChart mChart;


        public ConfigPieChartHolder(View v) {
            super(v);
            mChart = (PieChart) v.findViewById(R.id.listchoose_icon);
        }

    }

    /**
     * The bubble preview uses a different charting library from the other holders, so its layout
     * must host that library's view.
     */
    public static class ConfigBubbleChartHolder extends ConfigChartHolder {

        public BubbleChartView mChart;

        public ConfigBubbleChartHolder(View v) {
            super(v);
            mChart = (BubbleChartView) v.findViewById(R.id.listchoose_icon);
        }

    }

    public static class ConfigLineChartHolder extends ConfigChartHolder {

        public LineChart mChart;

        public ConfigLineChartHolder(View v) {
            super(v);
            mChart = (LineChart) v.findViewById(R.id.listchoose_icon);
        }

    }

    public static class ConfigRadarChartHolder extends ConfigChartHolder {

        public RadarChart mChart;

        public ConfigRadarChartHolder(View v) {
            super(v);
            mChart = (RadarChart) v.findViewById(R.id.listchoose_icon);
        }

    }

    /**
     * Casts the preview to BarChart just as the bar holder does, so both can share one row layout.
     */
    public static class ConfigXYChartHolder extends ConfigChartHolder {

        public BarChart mChart;

        public ConfigXYChartHolder(View v) {
            super(v);
            mChart = (BarChart) v.findViewById(R.id.listchoose_icon);
        }

    }

    /**
     * Extending the draggable holder lets the list library track drag state for each row.
     */
    public static class ConfigChartHolder extends AbstractDraggableItemViewHolder {

        public RelativeLayout layout;
        public TextView lbl_title;

        /**
         * If either id is absent from the inflated row, findViewById returns null and that field
         * stays null.
         */
        public ConfigChartHolder(View v) {
            super(v);
            lbl_title = (TextView) v.findViewById(R.id.listchoose_title);
            layout = (RelativeLayout) v.findViewById(R.id.listchoose_overallayout);
        }

    }

}
