/*
 * Shows the chart held in Meta.chart_chosen as a bar chart with a description label and a grid
 * legend, all inside one inflated fragment layout. onCreateView inflates the layout and then calls
 * initComponents, which must run after inflation because it looks up child views by id. If no
 * chart is chosen, it starts Activity_Start and ends the process instead. setData has the chosen
 * chart draw itself into the BarChart, copies the description styling and background color onto
 * the views, and rebuilds the legend from the flagged values.
 */
package obranor.chartmakerpro.Chart_XY;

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
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dataobjects.Value_XY;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class XY_Fragment_ChartView extends Fragment {

    public View view;

    public BarChart mChart;
    public TextView lbl_description;
    public GridView gridview_legend;
    public RelativeLayout background;

    /**
     * Holds only the values flagged to appear in the legend. ListAdapter is built over whichever
     * list this field refers to when it is constructed, so the field is reassigned before each new
     * adapter.
     */
    ArrayList<Value_XY> legend_list = new ArrayList<>();
    ListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.xy_fragment_chartview, container, false);

        initComponents();

        return view;
    }

    public void initComponents()
    {
        // Every later step casts Meta.chart_chosen to Chart_XY, so the null case has to leave
        // before any view is touched.
        if(Meta.chart_chosen == null)
        {
            // No chart selected: go back to the start screen
            Intent intent = new Intent(getActivity(), Activity_Start.class);
            startActivity(intent);
            System.exit(0);
        }
        else
        {
            System.out.println("InitComponents aufgerufen");

            mChart = (BarChart) view.findViewById(R.id.xychart_chartview_chart);
            lbl_description = (TextView) view.findViewById(R.id.xychart_chartview_description);
            gridview_legend = (GridView) view.findViewById(R.id.xychart_chartview_gridView_legend);
            background = (RelativeLayout) view.findViewById(R.id.xychart_chartview_background);

            adapter = new ListAdapter();
            legend_list = getLegendList();
            // The adapter is created after legend_list is refreshed because its constructor
            // captures the current list reference.
            adapter = new ListAdapter();
            gridview_legend.setAdapter(adapter);
            gridview_legend.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
            lbl_description.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
            background.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());

            // Y values animate in over 2500 ms, and the friction coefficient controls how long a
            // fling keeps the chart scrolling after a drag.
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.animateY(2500);
            setData();
        }
    }

    public void setData()
    {
        Log.d("Chartmaker", "Fragment: XY_Fragment_ChartView Methode: SetData aufgerufen...");

        ((Chart_XY) Meta.chart_chosen).drawChart(mChart);

        // The label takes its text, color and size straight from the chosen chart, so calling
        // setData again picks up any edits made to it.
        lbl_description.setText(((Chart_XY) Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_XY) Meta.chart_chosen).textcolor_description);
        lbl_description.setTextSize(((Chart_XY) Meta.chart_chosen).textsize_description);
        gridview_legend.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());

        // The legend is rebuilt here too, so changes to a value's legend flag show up on the next
        // setData call.
        legend_list = getLegendList();
        adapter = new ListAdapter();
        gridview_legend.setAdapter(adapter);
        // legend_count sets the number of entries per row; for example, five legend entries with
        // legend_count 2 give three rows.
        gridview_legend.setNumColumns(((Chart_XY) Meta.chart_chosen).legend_count);

        // Forces the chart to redraw with the data set by drawChart.
        mChart.invalidate();
    }

    /**
     * Caches the child views of a legend row, so findViewById runs only when a row is first
     * inflated, not each time it is recycled.
     */
    private static class itemHolder
    {
        public TextView legend_text;
        public ImageView legend_image;
        public RelativeLayout legend_background;
    }

    private ArrayList<Value_XY> getLegendList(){

        ArrayList<Value_XY> list_legends = new ArrayList<>();

        // Keeps the order of valuelist. If no value is flagged, the list is empty and the legend
        // grid shows no entries.
        for(int i = 0; i<((Chart_XY) Meta.chart_chosen).valuelist.size(); i++)
        {
            if(((Chart_XY) Meta.chart_chosen).valuelist.get(i).getShow_value_in_legend() == true)
            {
                list_legends.add(((Chart_XY) Meta.chart_chosen).valuelist.get(i));
            }
        }
        return list_legends;
    }

    private class ListAdapter extends ArrayAdapter<Value_XY>
    {
        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View itemView = convertView;

            final itemHolder holder;

            // A null convertView means there is no recycled row, so a new one is inflated and its
            // holder is stored as the tag. Otherwise the holder is read back from the tag.
            if (convertView == null) {

                itemView = getActivity().getLayoutInflater().inflate(R.layout.meta_view_legendvalue, parent, false);
                holder = new itemHolder();
                itemView.setTag(holder);
                holder.legend_text = (TextView) itemView.findViewById(R.id.legend_text);
                holder.legend_image = (ImageView) itemView.findViewById(R.id.legend_color);
                holder.legend_background = (RelativeLayout) itemView.findViewById(R.id.legend_background);
            } else {
                holder = (itemHolder) itemView.getTag();
            }

            // Styling is reapplied on every call because a recycled row still carries the settings
            // of whatever entry it showed before.
            holder.legend_text.setTextSize(((Chart_XY) Meta.chart_chosen).textsize_legend);
            holder.legend_text.setTextColor(((Chart_XY) Meta.chart_chosen).textcolor_legend);
            holder.legend_text.setText(legend_list.get(position).getTitle());
            holder.legend_text.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor(((Chart_XY) Meta.chart_chosen).getBackground_color());
            // The swatch takes the value's own color as its background.
            holder.legend_image.setBackgroundColor(legend_list.get(position).getColor());

            return itemView;
        }
    }
}
