/*
 * Draws the chosen line chart into an MPAndroidChart LineChart, with a description label and a
 * legend grid, all in the chart's background color. onCreateView keeps the inflated root in view,
 * and initComponents finds the widgets there. setData reads everything again from
 * Meta.chart_chosen, and the hosting activity calls it whenever the diagram tab is shown or a
 * picture is about to be shared. The legend grid lists only the datasets marked show_in_legend.
 */
package obranor.chartmakerpro.Chart_Line;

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

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Line_Fragment_ChartView extends Fragment {
    public View view;
    ListAdapter adapter;
    public LineChart mChart;
    public TextView lbl_description;
    public GridView gridview_legend;
    ArrayList<Dataset_Line> legend_list = new ArrayList<Dataset_Line>();

    public RelativeLayout background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.line_fragment_chartview,container, false);
        // Must be set before initComponents, which finds every widget through this field. The
        // share code also captures this root view.
        this.view = view;
        initComponents();
        return view;
    }
    public void initComponents()
    {
        // Without a chosen chart the start screen is launched and the process ends, so the widget
        // setup below is skipped.
        if (Meta.chart_chosen==null) // Chart wurde resettet
        {
            Intent intent = new Intent(getActivity(), Activity_Start.class);
            startActivity(intent);
            System.exit(0);
        }
        else
        {
            System.out.println("InitComponents aufgerufen");




            mChart = view.findViewById(R.id.linechart_chartview_chart);

            lbl_description = view.findViewById(R.id.linechart_chartview_description);
            gridview_legend = view.findViewById(R.id.linechart_chartview_gridView_legend);
            background = view.findViewById(R.id.linechart_chartview_background);

            adapter = new ListAdapter();


            legend_list = getLegendList();

            adapter = new ListAdapter();
            gridview_legend.setAdapter(adapter);

            // Values close to 1 make a fling keep scrolling longer before it stops.
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.getAxisLeft().setDrawGridLines(false);

            // The Y values grow in over 2500 ms each time this view is created.
            mChart.animateY(2500);

            setData();
        }

    }



    /**
     * Rebuilds everything from the model on each call, so a caller can change the chart and then
     * call this to show the change.
     */
    public void setData()
    {

        ((Chart_Line)Meta.chart_chosen).drawChart(mChart);


        lbl_description.setText(((Chart_Line)Meta.chart_chosen).description);
        lbl_description.setTextColor(((Chart_Line)Meta.chart_chosen).textcolor_description);
        lbl_description.setTextSize(((Chart_Line)Meta.chart_chosen).textsize_description);

        gridview_legend.setBackgroundColor( ((Chart_Line)Meta.chart_chosen).getBackground_color());
        lbl_description.setBackgroundColor( ((Chart_Line)Meta.chart_chosen).getBackground_color());
        background.setBackgroundColor(((Chart_Line)Meta.chart_chosen).getBackground_color());



            // The list must be replaced before the new adapter is built. ArrayAdapter takes its
            // count from the list it was given, while getView reads legend_list, so an old adapter
            // would count the old list.
            legend_list = getLegendList();
        adapter= new ListAdapter();
        gridview_legend.setAdapter(adapter);
        // legend_count sets how many legend entries sit side by side in one row.
        gridview_legend.setNumColumns(((Chart_Line)Meta.chart_chosen).legend_count);
        mChart.invalidate();
        System.out.println("Fragment_PieChartView.setData");
    }

    /**
     * Keeps dataset order and drops those with show_in_legend false. Flags true, false, true give
     * a legend of the first and third dataset.
     */
    private ArrayList<Dataset_Line> getLegendList() {
        ArrayList<Dataset_Line> list = new ArrayList<Dataset_Line>();

        for (int legend_counter = 0; legend_counter < ((Chart_Line)Meta.chart_chosen).datasetlist.size(); legend_counter++)
        {
            if ( ((Chart_Line)Meta.chart_chosen).datasetlist.get(legend_counter).show_in_legend)
                list.add(( ((Chart_Line)Meta.chart_chosen).datasetlist.get(legend_counter)));
        }

        return list;
    }

    /**
     * Cached child views of one legend row, stored in the row's tag so a recycled row skips
     * findViewById.
     */
    private static class itemHolder {
        public TextView legend_text;
        public ImageView legend_image;
        public RelativeLayout legend_background;
    }

    private class ListAdapter extends ArrayAdapter<Dataset_Line> {
        public ListAdapter() {
            super(getActivity(), R.layout.meta_view_legendvalue, legend_list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view;
            itemHolder holder;

            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.meta_view_legendvalue, parent, false);
                holder = new itemHolder();
                view.setTag(holder);
                holder.legend_text = (TextView) view.findViewById(R.id.legend_text);
                holder.legend_image = (ImageView) view.findViewById(R.id.legend_color);
                holder.legend_background = (RelativeLayout) view.findViewById(R.id.legend_background);

            } else {
                view = convertView;
                holder = (itemHolder) view.getTag();
            }
            // All styling is set on every call, because a recycled row still holds whatever the
            // previous item set.
            holder.legend_text.setTextSize(((Chart_Line)Meta.chart_chosen).textsize_legend);
            holder.legend_text.setTextColor(((Chart_Line)Meta.chart_chosen).textcolor_legend);
            holder.legend_text.setText(legend_list.get(position).title);
            holder.legend_image.setBackgroundColor(legend_list.get(position).color);
            holder.legend_text.setBackgroundColor( ((Chart_Line)Meta.chart_chosen).getBackground_color());
            holder.legend_background.setBackgroundColor( ((Chart_Line)Meta.chart_chosen).getBackground_color());

            return view;
        }
    }
}
