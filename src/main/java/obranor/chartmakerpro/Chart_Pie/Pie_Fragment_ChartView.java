/*
 * Draws the shared pie chart held in Meta.chart_chosen, with a description label and a legend
 * grid, all painted in the chart's background color. initComponents binds the views once after
 * inflation and runs the first setData. The hosting activity calls setData again to redraw from
 * the current chart settings. The legend shows only values flagged for it and gets a new adapter
 * on each redraw.
 */
package obranor.chartmakerpro.Chart_Pie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Pie_Fragment_ChartView extends Fragment {
    public RelativeLayout background;
    public GridView gridview_legend;
    public TextView lbl_description;
    public PieChart mChart;
    /**
     * Inflated root of the page; the activity passes it to ShareManager, so it is what ends up in
     * the gallery image or share.
     */
    public View view;
    /**
     * The adapter is bound to the legend_list object it was built with, so each time legend_list
     * is reassigned a new adapter must be created.
     */
    ListAdapter adapter;
    ArrayList<Value_Pie> legend_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pie_fragment_chartview, container, false);
        initComponents();
        return this.view;
    }

    public void initComponents() {

        // Without a chosen chart the start screen is launched, but the views are left unbound and
        // setData must not be called.
        if (Meta.chart_chosen == null) {
            startActivity(new Intent(getActivity(), Activity_Start.class));
        } else {
            System.out.println("InitComponents aufgerufen");
            legend_list = getLegendList();
            mChart = (PieChart) view.findViewById(R.id.piechart_chartview_chart);
            lbl_description = (TextView) view.findViewById(R.id.piechart_chartview_description);
            gridview_legend = (GridView) view.findViewById(R.id.piechart_chartview_gridView_legend);
            adapter = new ListAdapter();

            gridview_legend.setAdapter(adapter);
            background = (RelativeLayout) view.findViewById(R.id.piechart_chartview_background);
            gridview_legend.setBackgroundColor((((Chart_Pie) Meta.chart_chosen).getBackground_color()));
            lbl_description.setBackgroundColor((((Chart_Pie) Meta.chart_chosen).getBackground_color()));
            background.setBackgroundColor((((Chart_Pie) Meta.chart_chosen).getBackground_color()));
            // Started before setData so the first drawing animates along Y over 1500 ms.
            mChart.animateY(1500);
            setData();
        }
    }


    /**
     * Requires initComponents to have bound the views; it redraws the chart through
     * Chart_Pie.drawChart and then reapplies label, colors and legend.
     */
    public void setData() {
        ((Chart_Pie) Meta.chart_chosen).drawChart(mChart);
        lbl_description.setText(((Chart_Pie) Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());

        //Change design of background with every chart change
        gridview_legend.setBackgroundColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());

        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);
        // A hidden description is done by setting its text size to 0 instead of changing its
        // visibility.
        if (((Chart_Pie) Meta.chart_chosen).getShow_description()) {
            lbl_description.setTextSize(((Chart_Pie) Meta.chart_chosen).getTextsize_description());
        } else
            lbl_description.setTextSize(0);

        //Change amount of columns for legend
        gridview_legend.setNumColumns(((Chart_Pie) Meta.chart_chosen).getLegend_count());

        mChart.invalidate();
        System.out.println("Pie_Fragment_ChartView.setData");
    }

    /**
     * Keeps values in their original order, e.g. three values flagged true, false, true give a
     * list of the first and third.
     */
    private ArrayList<Value_Pie> getLegendList() {
        ArrayList<Value_Pie> return_list = new ArrayList<>();
        for (int i = 0; i < ((Chart_Pie) Meta.chart_chosen).getValuelist().size(); i++) {
            if (((Chart_Pie) Meta.chart_chosen).getValuelist().get(i).getShow_value_in_legend())
                return_list.add(((Chart_Pie) Meta.chart_chosen).getValuelist().get(i));
        }
        return return_list;
    }

    private class ListAdapter extends ArrayAdapter<Value_Pie> {

        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        @Override
        public View getView(final int position, View onScreenview, ViewGroup parent) {

            itemHolder holder;
            // View holder reuse: a new cell is inflated and its child views looked up once, while
            // a recycled cell gets its holder back from the tag.
            if (onScreenview == null) {
                onScreenview = getActivity().getLayoutInflater()
                        .inflate(R.layout.meta_view_legendvalue, parent, false);

                holder = new itemHolder();
                onScreenview.setTag(holder);

                //Initialize the view holder components
                holder.legend_text = (TextView) onScreenview.findViewById(R.id.legend_text);
                holder.legend_image = (ImageView) onScreenview.findViewById(R.id.legend_color);
                holder.legend_background = (RelativeLayout) onScreenview.findViewById(R.id.legend_background);

            } else holder = (itemHolder) onScreenview.getTag();

            holder.legend_text.setTextSize(((Chart_Pie) Meta.chart_chosen).getTextsize_legend());
            holder.legend_text.setTextColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
            holder.legend_text.setText(legend_list.get(position).title);
            holder.legend_text.setBackgroundColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());

            holder.legend_image.setBackgroundColor(legend_list.get(position).color);


            // With the legend turned off each cell hides its text and color swatch, but the cells
            // still exist and keep the background color.
            if (!((Chart_Pie) Meta.chart_chosen).getLegend_active()) {
                holder.legend_text.setVisibility(View.GONE);
                holder.legend_image.setVisibility(View.GONE);

            } else {
                holder.legend_text.setVisibility(View.VISIBLE);
                holder.legend_image.setVisibility(View.VISIBLE);
            }
            return onScreenview;
        }
    }

    /**
     * Child views of one legend cell, stored in the cell's tag so getView skips the lookups.
     */
    private static class itemHolder {
        public RelativeLayout legend_background;
        public TextView legend_text;
        public ImageView legend_image;
    }
}
