/*
 * Draws the chosen radar chart with its description label and a legend grid, all colored from the
 * chart's settings. onCreateView inflates the layout, and initComponents binds the views, applies
 * background colors, starts an animation and calls setData. The swipe activity calls setData again
 * whenever the diagram tab is shown and before a share, so each call redraws the chart and
 * rebuilds the legend from the current data. The public view field is what the activity hands to
 * ShareManager.
 */
package obranor.chartmakerpro.Chart_Radar;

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

import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Radar_Fragment_ChartView extends Fragment {

    public RadarChart mChart;
    public TextView lbl_description;
    public GridView gridview_legend;
    /**
     * Root of the inflated layout; the activity passes it to ShareManager, so it is set only after
     * onCreateView.
     */
    public View view;
    public RelativeLayout background;
    ListAdapter adapter;
    /**
     * ListAdapter is built over this list object, so the list has to be replaced before a new
     * adapter is made, never after.
     */
    ArrayList<Dataset_Radar> legend_list = new ArrayList<Dataset_Radar>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.radar_fragment_chartview, container, false);
        initComponents();
        return view;
    }

    public void initComponents() {
        // Same guard as the activity: with no chosen chart the start activity is launched and the
        // process ends.
        if (Meta.chart_chosen == null) {
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
            return;
        }

        System.out.println("InitComponents aufgerufen");
        mChart = (RadarChart) view.findViewById(R.id.radarchart_chartview_chart);
        lbl_description = (TextView) view.findViewById(R.id.radarchart_chartview_description);
        gridview_legend = (GridView) view.findViewById(R.id.radarchart_chartview_gridView_legend);
        background = (RelativeLayout) view.findViewById(R.id.radarchart_chartview_background);
        adapter = new ListAdapter();

        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);

        gridview_legend.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());

        // Animates the chart's Y values over 2500 milliseconds when the fragment's views are
        // built.
        mChart.animateY(2500);

        setData();
    }

    public void setData() {
        ((Chart_Radar) Meta.chart_chosen).drawChart(mChart);
        lbl_description.setText(((Chart_Radar) Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
        lbl_description.setTextSize(((Chart_Radar) Meta.chart_chosen).textsize_description);

        gridview_legend.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());

        // The legend is rebuilt on each call, so datasets added, removed or hidden since the last
        // call appear. The list is replaced first because ListAdapter takes the current
        // legend_list.
        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);

        // legend_count sets how many entries sit in one row: with 3, six legend entries are laid
        // out as two rows of three.
        gridview_legend.setNumColumns(((Chart_Radar) Meta.chart_chosen).legend_count);
        mChart.invalidate();
        System.out.println("Fragment_PieChartView.setData");
    }

    /**
     * Caches the three views of one legend row in the row's tag, so reused rows skip findViewById.
     */
    private static class itemHolder {
        public TextView legend_text;
        public ImageView legend_image;
        public RelativeLayout legend_background;
    }

    private class ListAdapter extends ArrayAdapter<Dataset_Radar> {

        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Make sure we have a view to work with (may have been given null)
            itemHolder holder;
            // A new row is inflated and its views cached; a recycled row gives back its holder
            // from the tag.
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
            holder.legend_text.setTextSize(((Chart_Radar) Meta.chart_chosen).textsize_legend);
            holder.legend_text.setTextColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);
            // Reads legend_list, the same list the adapter was built on, so positions match.
            holder.legend_text.setText(legend_list.get(position).title);
            holder.legend_image.setBackgroundColor(legend_list.get(position).color);
            holder.legend_text.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());

            return convertView;
        }
    }

    /**
     * Keeps the datasets flagged show_in_legend in their chart order; with none flagged, the
     * legend is empty.
     */
    private ArrayList<Dataset_Radar> getLegendList() {

        ArrayList<Dataset_Radar> liste = new ArrayList<Dataset_Radar>();
        for (int i = 0; i < (((Chart_Radar) Meta.chart_chosen).datasetlist.size()); i++) {
            if (((Chart_Radar) Meta.chart_chosen).datasetlist.get(i).show_in_legend)
                liste.add(((Chart_Radar) Meta.chart_chosen).datasetlist.get(i));
        }
        return liste;
    }
}
