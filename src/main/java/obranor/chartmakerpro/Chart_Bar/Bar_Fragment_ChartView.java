/*
 * Shows the bar chart held in the shared Meta.chart_chosen inside a fragment, with a chart view, a
 * description label and a legend grid. onCreateView inflates the layout and calls initComponents.
 * initComponents either leaves for the start activity when no chart is chosen, or binds the views,
 * applies the chart's background color and animation, then calls setData. setData draws the chart,
 * styles the description and rebuilds the legend. Legend cells read the legend_list field, so that
 * list must be refreshed before each new ListAdapter is created.
 */
package obranor.chartmakerpro.Chart_Bar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Value_Bar;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Bar_Fragment_ChartView extends Fragment{
    public BarChart mChart;
    public TextView lbl_description;
    public View view;
    public GridView gridview_legend;
    public RelativeLayout background;
    /**
     * Rebuilt together with legend_list whenever the legend changes.
     */
    ListAdapter adapter;
    /**
     * Holds only the values whose show_value_in_legend flag is true, as produced by getLegendList.
     */
    ArrayList<Value_Bar>legend_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bar_fragment_chartview, container, false);

        initComponents();

        return view;
    }


    public void initComponents(){
        // Without a chosen chart nothing can be drawn, so the start activity is launched and the
        // process ends before any view is looked up.
        if (Meta.chart_chosen == null){
            Intent i = new Intent(getActivity(), Activity_Start.class);
            startActivity(i);
            System.exit(0);
        }else{
            System.out.println("InitComponents aufgerufen");
            mChart = (BarChart) view.findViewById(R.id.barchart_chartview_chart);

            lbl_description = (TextView) view.findViewById(R.id.barchart_chartview_description);

            gridview_legend = (GridView) view.findViewById(R.id.barchart_chartview_gridView_legend);

            background = (RelativeLayout) view.findViewById(R.id.barchart_chartview_background);

            adapter = new ListAdapter();

            // The list is filled first because the ArrayAdapter constructor captures the current
            // legend_list reference.
            legend_list = getLegendList();
            adapter = new ListAdapter();
            gridview_legend.setAdapter(adapter);

            gridview_legend.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
            lbl_description.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
            background.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
            // Friction sets how quickly a drag fling slows, and animateY grows the bars vertically
            // over 2500 milliseconds.
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.animateY(2500);

            setData();
        }
    }


    /**
     * Pushes all styling from the chosen Chart_Bar onto the views and lets the chart draw its own
     * data through drawChart.
     */
    public void setData(){
        Log.d("Chartmaker","Fragment: Bar_Fragment_ChartView Methode: SetData aufgerufen...");

        ((Chart_Bar) Meta.chart_chosen).drawChart(mChart);

        lbl_description.setText(((Chart_Bar) Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_Bar) Meta.chart_chosen).textcolor_description);
        lbl_description.setTextSize(((Chart_Bar) Meta.chart_chosen).textsize_description);

        gridview_legend.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());

        // A fresh list needs a fresh adapter, because the old adapter still points at the previous
        // list.
        legend_list=getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);

        // legend_count sets how many legend entries sit side by side in each grid row.
        gridview_legend.setNumColumns(((Chart_Bar) Meta.chart_chosen).legend_count);


        // Forces a redraw so the new data and colors appear right away.
        mChart.invalidate();
    }


    /**
     * A null show_value_in_legend is written back into the model as true, so unset values are
     * shown and are treated as set later. Example: flags null, false, true yield a list with the
     * first and third values.
     */
    private ArrayList<Value_Bar>getLegendList(){
        ArrayList<Value_Bar>returnlist = new ArrayList<>();

        for (int i = 0; i < ((Chart_Bar) Meta.chart_chosen).valuelist.size(); i++) {
            if (((Chart_Bar) Meta.chart_chosen).valuelist.get(i).show_value_in_legend == null) {
                ((Chart_Bar) Meta.chart_chosen).valuelist.get(i).show_value_in_legend = true;
            }

            if (((Chart_Bar) Meta.chart_chosen).valuelist.get(i).show_value_in_legend) {
                returnlist.add(((Chart_Bar) Meta.chart_chosen).valuelist.get(i));
            }
        }


        return returnlist;
    }

    /**
     * Caches a legend cell's child views in the cell's tag, so recycled cells skip findViewById.
     */
    private static class itemHolder {
        public TextView legend_text;
        public ImageView legend_image;
        public RelativeLayout legend_background;
    }

    //ListAdapter-------------------------------------------------------
    private class ListAdapter extends ArrayAdapter<Value_Bar> {

        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            itemHolder holder;

            // A new cell is inflated only when the grid has none to recycle; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.meta_view_legendvalue, parent, false);

                holder = new itemHolder();
                convertView.setTag(holder);

                holder.legend_text = (TextView) convertView.findViewById(R.id.legend_text);
                holder.legend_image = (ImageView) convertView.findViewById(R.id.legend_color);
                holder.legend_background = (RelativeLayout) convertView.findViewById(R.id.legend_background);


            } else {
                holder = (itemHolder) convertView.getTag();
            }

            // Text size and color are applied on every bind, since a recycled cell keeps the
            // styling it had before.
            holder.legend_text.setTextSize(((Chart_Bar) Meta.chart_chosen).textsize_legend);
            holder.legend_text.setTextColor(((Chart_Bar) Meta.chart_chosen).textcolor_legend);


            holder.legend_text.setText(legend_list.get(position).title);
            holder.legend_text.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor(((Chart_Bar) Meta.chart_chosen).getBackground_color());
            // The image acts as a color swatch that matches the value's bar color.
            holder.legend_image.setBackgroundColor(legend_list.get(position).color);

            return convertView;

        }


    }


}
