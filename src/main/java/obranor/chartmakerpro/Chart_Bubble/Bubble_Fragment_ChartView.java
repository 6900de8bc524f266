/*
 * Renders the chosen bubble chart into its layout. initComponents finds the chart, label, legend
 * grid and background views once, and setData lets Chart_Bubble draw into the chart view and
 * copies the description, text colors, sizes and background color onto the other views. The legend
 * grid is backed by a list rebuilt from the chart's values on every setData, so edits made on the
 * other tabs appear when the activity calls setData. The public view fields let the hosting
 * activity hand the whole layout to the share code.
 */
package obranor.chartmakerpro.Chart_Bubble;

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

import java.util.ArrayList;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Value_Bubble;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * Draws the chosen bubble chart with its description label and legend grid. All colors and sizes
 * are read from Meta.chart_chosen cast to Chart_Bubble.
 */
public class Bubble_Fragment_ChartView extends Fragment {

    /**
     * Public for the hosting activity, which passes view to ShareManager; all stay null until
     * onCreateView has run.
     */
    public BubbleChartView mChart;
    public TextView lbl_description;
    public GridView gridview_legend;
    public View view;
    public RelativeLayout background;
    ListAdapter adapter;
    /**
     * Backing list of the legend adapter. A rebuild replaces the list instead of clearing it, so a
     * new adapter is created for each new list.
     */
    ArrayList<Value_Bubble> legend_list = new ArrayList<Value_Bubble>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bubble_fragment_chartview, container, false);
        initComponents();
        return view;
    }

    /**
     * Without a chosen chart the start screen opens and the process exits before any view is
     * looked up.
     */
    public void initComponents() {
        if (Meta.chart_chosen == null) {
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
            return;
        }

        System.out.println("InitComponents aufgerufen");
        mChart = (BubbleChartView) view.findViewById(R.id.bubblechart_chartview_chart);
        lbl_description = (TextView) view.findViewById(R.id.bubblechart_chartview_description);
        gridview_legend = (GridView) view.findViewById(R.id.bubblechart_chartview_gridView_legend);
        background = (RelativeLayout) view.findViewById(R.id.bubblechart_chartview_background);

        // Built here and again in setData; each adapter keeps the list that existed when it was
        // created.
        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);

        setData();
    }

    /**
     * Needs the views found by initComponents. The same background color goes on grid, label and
     * root layout, so the whole area, which is also what gets shared, shows one color.
     */
    public void setData() {
        ((Chart_Bubble) Meta.chart_chosen).drawChart(mChart);
        lbl_description.setText(((Chart_Bubble) Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
        lbl_description.setTextSize(((Chart_Bubble) Meta.chart_chosen).textsize_description);

        gridview_legend.setBackgroundColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());

        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);

        // legend_count sets how many legend entries share one row, for example 3 values with a
        // count of 2 give two rows.
        gridview_legend.setNumColumns(((Chart_Bubble) Meta.chart_chosen).legend_count);
        // Requests a redraw after drawChart has changed the chart view.
        mChart.invalidate();
        System.out.println("Bubble_Fragment_ChartView.setData");
    }

    /**
     * Caches the three child views of one legend row; it is stored as the row view's tag so a
     * recycled row skips findViewById.
     */
    private static class itemHolder {
        public TextView legend_text;
        public ImageView legend_image;
        public RelativeLayout legend_background;
    }

    private class ListAdapter extends ArrayAdapter<Value_Bubble> {

        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        /**
         * A recycled row still shows the previous entry, so every text, size and color is set
         * again for each position, not only when the row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            itemHolder holder;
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
            holder.legend_text.setTextSize(((Chart_Bubble) Meta.chart_chosen).textsize_legend);
            holder.legend_text.setTextColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
            // position indexes legend_list, the same list this adapter was created with.
            holder.legend_text.setText(legend_list.get(position).title);
            holder.legend_image.setBackgroundColor(legend_list.get(position).color);
            holder.legend_text.setBackgroundColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());

            return convertView;
        }
    }

    /**
     * Keeps only values marked show_value_in_legend, in their list order. The result is empty when
     * none are marked.
     */
    private ArrayList<Value_Bubble> getLegendList() {

        ArrayList<Value_Bubble> liste = new ArrayList<Value_Bubble>();
        for (int i = 0; i < ((Chart_Bubble) Meta.chart_chosen).valuelist.size(); i++) {
            if (((Chart_Bubble) Meta.chart_chosen).valuelist.get(i).show_value_in_legend)
                liste.add(((Chart_Bubble) Meta.chart_chosen).valuelist.get(i));
        }
        return liste;
    }
}
