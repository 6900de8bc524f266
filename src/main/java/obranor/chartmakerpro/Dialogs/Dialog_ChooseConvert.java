/*
 * Offers the charts that an existing chart can be converted into, each shown as a row with a
 * heading and a preview drawn from the converted chart's own data. The constructor asks
 * ConversionManager for the candidate list once. The adapter and the item click handler both read
 * that same list, so a row's position is its index there. Tapping a row adds that chart through
 * Meta.addChart, notifies the OnChartConvertedListener and closes the dialog.
 */
package obranor.chartmakerpro.Dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.ConversionManager.ConversionManager;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ChartStripper;

public class Dialog_ChooseConvert extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Called after the chosen conversion has been added through Meta.addChart; it carries no
     * arguments, so the call itself does not say which chart was added.
     */
    public interface OnChartConvertedListener{
        public void onChartConverted();
    }

    OnChartConvertedListener myListener;
    ConvertChooseAdapter conver_choose_adapter;
    /**
     * Candidate charts built in the constructor; stays null when the empty constructor is used,
     * which onCreate checks to close the dialog.
     */
    ArrayList<Chart_Master> possible_Conversions;
    ListView possible_conversions_list;
    ChartMakerInterfaces.Chart convertChart;

    public Dialog_ChooseConvert()
    {

    }

    /**
     * Builds the candidate list immediately, before any view exists, so onCreateView can hand it
     * straight to the adapter.
     */
    public Dialog_ChooseConvert(ChartMakerInterfaces.Chart ConvertChart, OnChartConvertedListener listener)
    {
        super();
        Log.d("Chartmaker","Constructor Dialog_ChooseConvert called with convertChart: " + ConvertChart.getChartType());
        convertChart = ConvertChart;
        possible_Conversions = ConversionManager.getPossibleConversionCharts(convertChart);
        myListener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_convert_choose, container);
        possible_conversions_list = (ListView)v.findViewById(R.id.dialog_convert_listview);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        conver_choose_adapter = new ConvertChooseAdapter();
        possible_conversions_list.setAdapter(conver_choose_adapter);
        possible_conversions_list.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the chart, listener and candidate list across configuration
        // changes such as rotation, instead of rebuilding the fragment through the empty
        // constructor.
        setRetainInstance(true);
        // Restored by the system after the app's process ended, through the empty constructor,
        // the dialog has neither chart nor listener and closes.
        if (possible_Conversions == null) dismiss();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("Chartmaker", "Dialog_ChooseConvert - onItemClick: Position " + position);
        // position indexes possible_Conversions directly because the adapter shows that list
        // unfiltered; the listener is told after the chart is added, then the dialog closes.
        Meta.addChart(possible_Conversions.get(position), true);
        myListener.onChartConverted();
        dismiss();
    }

    /**
     * Backed by possible_Conversions, so the list shows one row per candidate in the order
     * ConversionManager returned them.
     */
    private class ConvertChooseAdapter extends ArrayAdapter<Chart_Master>
    {
        public ConvertChooseAdapter()
        {
            super(getActivity(), R.layout.view_dialog_convert_listitem, possible_Conversions);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Chart_Master current_item = possible_Conversions.get(position);
            int current_charttype = possible_Conversions.get(position).chart_type;

            // Android may pass back an old row as convertView; only when it is null is a new row
            // inflated.
            if(convertView == null)
            {
                convertView =   getActivity().getLayoutInflater().inflate(R.layout.view_dialog_convert_listitem, parent, false);
            }

            TextView heading;
            heading = (TextView)convertView.findViewById(R.id.view_convert_heading);
            RelativeLayout inflateLayout;
            Log.d("Chartmaker","Current Chart type " + current_charttype);

            inflateLayout = (RelativeLayout)convertView.findViewById(R.id.view_convert_relativelayout_inflate);
            // Previews are inflated with a null parent and then added to inflateLayout, so
            // inflation does not apply the layout parameters on their XML root.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each case clears inflateLayout before adding its preview, so a reused row never
            // holds two charts, then casts current_item to the class matching its chart_type. The
            // casts assume chart_type matches the object's class; a mismatch throws
            // ClassCastException. A type with no case leaves heading and preview as the row view
            // already had them.
            switch(current_charttype)
            {
                case Meta.BUBBLE:
                    Log.d("Chartmaker", "Case Bubble aufgerufen");
                    heading.setText(getString(R.string.chart_bubble));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_bubble_preview, null, false));
                    BubbleChartView bubble = (BubbleChartView) inflateLayout.findViewById(R.id.chartchoose_bubble);
                    ((Chart_Bubble)current_item).drawChart(bubble);
                    // The preview is drawn from the candidate's converted data, then ChartStripper
                    // reduces it to a compact preview.
                    ChartStripper.stripDownBubbleChart(bubble);
                    break;
                case Meta.BAR:
                    //BarChart
                    Log.d("Chartmaker","Case Bar aufgerufen");
                    heading.setText(getString(R.string.chart_bar));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_bar_preview, null, false));
                    BarChart chart = (BarChart) inflateLayout.findViewById(R.id.chartchoose_bar);
                    ((Chart_Bar)current_item).drawChart(chart);
                    ChartStripper.stripDownBarChart(chart);
                    break;
                case Meta.LINE:
                    Log.d("Chartmaker", "Case Line aufgerufen");
                    heading.setText(getString(R.string.chart_line));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_line_preview, null, false));
                    LineChart line = (LineChart) inflateLayout.findViewById(R.id.chartchoose_line);
                    ((Chart_Line)current_item).drawChart(line);
                    ChartStripper.stripDownLineChart(line);
                    break;
                case Meta.PIE:
                    Log.d("Chartmaker", "Case Pie aufgerufen");
                    heading.setText(getString(R.string.chart_pie));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_pie_preview, null, false));
                    PieChart pie = (PieChart) inflateLayout.findViewById(R.id.chartchoose_pie);
                    ((Chart_Pie)current_item).drawChart(pie);
                    ChartStripper.stripDownPieChart(pie);
                    break;
                case Meta.RADAR:
                    Log.d("Chartmaker","Case Radar aufgerufen");
                    heading.setText(getString(R.string.chart_radar));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_radar_preview, null, false));
                    RadarChart radar = (RadarChart) inflateLayout.findViewById(R.id.chartchoose_radar);
                    ((Chart_Radar)current_item).drawChart(radar);
                    ChartStripper.stripDownRadarChart(radar);
                    break;
                case Meta.XY:
                    Log.d("Chartmaker","Case XY aufgerufen");
                    heading.setText(getString(R.string.chart_xy));
                    inflateLayout.removeAllViews();
                    inflateLayout.addView(inflater.inflate(R.layout.view_chart_xy_preview, null, false));
                    BarChart xychart = (BarChart) inflateLayout.findViewById(R.id.chartchoose_xy);
                    ((Chart_XY)current_item).drawChart(xychart);
                    ChartStripper.stripDownXYChart(xychart);
                    break;
            }
            //TODO Folder Ergänzen
            return convertView;
        }
    }
}
