/*
 * Lets the user pick which chart a home screen widget shows. Charts from
 * Meta.getChartsForWidgetConfiguration are listed in a RecyclerView, each row drawn as a small
 * chart of its own type. Tapping a row stores the chosen chart's order_number under the widget's
 * id in the "widgets" shared preferences. It then pushes the widget layout to the widget and
 * returns RESULT_OK with that id. The static getChartNumberForWidgetID reads the same key back,
 * and the inner adapter reaches the activity's showAppWidget through its enclosing instance.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.util.ConfigUtils;

public class configActivity extends Activity{

    public TextView header;
    public RecyclerView recyclerView;
    ConfigAdapter adapter;
    /**
     * Set inside showAppWidget from the launching intent; reset to 0 at the start of each call.
     */
    int appWidgetId;  //Int für AppWidget Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to cancelled right after the layout, so backing out without a choice
        // reports cancellation to the widget host.
        setContentView(R.layout.configuration_activity);
        //Set standard result to cancelled
        setResult(RESULT_CANCELED);

        //Initialize components
        header = findViewById(R.id.config_layout_header);
        header.setText(R.string.choose_chart_widget);
        recyclerView = findViewById(R.id.config_layout_listview);
        adapter = new ConfigAdapter();
        recyclerView.setAdapter(adapter);
        // A vertical linear layout manager; a RecyclerView without one lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    //Returns the chart_number to the stored appWidgetID,0 means that there is no ID stored
    static int getChartNumberForWidgetID(int appWidgetId) {
        Context context = Meta.getContext();
        SharedPreferences prefs = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        // For example, widget 42 is read from key "widget_id_42", and a widget that was never
        // configured yields the default 0.
        int id = prefs.getInt("widget_id_"+appWidgetId,0);
        Log.d("Chartmaker","Read " + id +" for " + "widget_id_"+appWidgetId + " from  shared preferences");
        return id;
    }

    //Shows the widget for the selected chart
    private void showAppWidget(int  order_number) {
        // Cleared first, so a call that finds no extras leaves 0 rather than an id from an earlier
        // call.
        appWidgetId = 0;
        Bundle extras = getIntent().getExtras();
        // With no extras nothing happens: the activity stays open and its result remains
        // cancelled.
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) this.finish(); // Finish activity when no appWidgetId is found

            // commit writes synchronously, so the mapping is stored before the widget is updated.
            // For example, widget 42 and chart 7 store "widget_id_42" = 7, which
            // getChartNumberForWidgetID(42) later returns.
            SharedPreferences.Editor edit= getSharedPreferences("widgets", Context.MODE_PRIVATE).edit();
            edit.putInt("widget_id_"+appWidgetId,order_number);
            edit.commit();
            Log.d("Chartmaker","Commited " + "widget_id_"+appWidgetId + " = " + order_number + " to shared preferences");

            // Pushes the plain widget_layout to the widget; no chart data is set on these views
            // here.
            RemoteViews views = new RemoteViews(this.getPackageName(),
                    R.layout.widget_layout);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(Meta.getContext());
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // The widget configuration contract expects the widget id in the result intent, and
            // RESULT_OK tells the host to keep the widget.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }


    /**
     * Adapter over the chart list; its drag and dismiss callbacks change nothing.
     */
    public class ConfigAdapter extends RecyclerView.Adapter<ConfigUtils.ConfigChartHolder> implements Fragment_Chartlist.ItemTouchHelperAdapter {

        public ArrayList<Chart_Master> mItems;

        public ConfigAdapter() {
            super();
            // Stable ids let RecyclerView keep views tied to items; the ids come from getItemId
            // below.
            setHasStableIds(true);
            // The list is fetched once here, and the adapter does not fetch it again.
            mItems = Meta.getChartsForWidgetConfiguration();
            Log.d("Chartmaker","ConfigAdapter Constrcutor called with item count" + mItems.size());
        }

        //View types: 0 bar, 1 pie, 2 line, 3 bubble, 4 radar, 6 xy
        @Override
        public int getItemViewType(int position) {
            // Types are tested in this order and the first match wins. An item of none of these
            // types gives -1, which onCreateViewHolder sends to the default case.
            if (mItems.get(position) instanceof Chart_Bar) return Meta.BAR;
            else if (mItems.get(position) instanceof Chart_Bubble)  return Meta.BUBBLE;
            else if(mItems.get(position) instanceof Chart_Line) return Meta.LINE;
            else if(mItems.get(position) instanceof Chart_Pie) return Meta.PIE;
            else if(mItems.get(position) instanceof Chart_Radar) return Meta.RADAR;
            else if(mItems.get(position) instanceof Chart_XY) return Meta.XY;

            return -1;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each chart's hashCode, so an item keeps its id only as long as its
            // hash stays the same.
            return mItems.get(position).hashCode();
        }

        @Override
        public ConfigUtils.ConfigChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d("Chartmaker","ConfigAdapter onCreateViewHolder called with viewType: " + viewType);
            // Each case inflates the simple layout for its type, wraps it in the matching holder
            // and prepares its chart. animateY durations are in milliseconds: 1000 for XY and bar,
            // 2000 for pie, line and radar.
            switch(viewType)

            {
                case Meta.XY:

                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.XY found");
                    View view_xy = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_xy_simple, parent, false);

                    ConfigUtils.ConfigXYChartHolder viewHolder_xy = new ConfigUtils.ConfigXYChartHolder(view_xy);


                    viewHolder_xy.mChart.animateY(1000);
                    viewHolder_xy.mChart.setTouchEnabled(false);

                    return viewHolder_xy;

                case Meta.BAR:


                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.Bar found");
                    View view_bar = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_bar_simple, parent, false);

                    ConfigUtils.ConfigBarChartHolder viewHolder = new ConfigUtils.ConfigBarChartHolder(view_bar);


                    viewHolder.mChart.animateY(1000);
                    viewHolder.mChart.setTouchEnabled(false);

                    return viewHolder;

                case Meta.PIE:


                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.PIE found");
                    View view_pie = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_pie_simple, parent, false);

                    ConfigUtils.ConfigPieChartHolder viewHolderPie = new ConfigUtils.ConfigPieChartHolder(view_pie);


                    viewHolderPie.mChart.animateY(2000);
                    viewHolderPie.mChart.setTouchEnabled(false);

                    return viewHolderPie;

                case Meta.LINE:

                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.LINE found");
                    View view_line = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_line_simple, parent, false);

                    ConfigUtils.ConfigLineChartHolder viewHolderLine = new ConfigUtils.ConfigLineChartHolder(view_line);

                    viewHolderLine.mChart.animateY(2000);
                    viewHolderLine.mChart.setTouchEnabled(false);

                    return viewHolderLine;

                case Meta.BUBBLE:

                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.BUBBLE found");
                    View view_bubble = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_bubble_simple, parent, false);

                    ConfigUtils.ConfigBubbleChartHolder viewHolderBubble = new ConfigUtils.ConfigBubbleChartHolder(view_bubble);

                    // The bubble chart is the one type whose touch is not disabled here.
                    viewHolderBubble.mChart.animate();

                    return viewHolderBubble;

                case Meta.RADAR:

                    Log.d("Chartmaker", "ConfigAdapter onCreateViewHolder viewtype Meta.RADAR found");
                    View view_radar = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_radar_simple, parent, false);

                    ConfigUtils.ConfigRadarChartHolder viewHolderRadar = new ConfigUtils.ConfigRadarChartHolder(view_radar);

                    viewHolderRadar.mChart.animateY(2000);
                    viewHolderRadar.mChart.setTouchEnabled(false);

                    return viewHolderRadar;

                default:
                    // Unknown types (-1) get the radar layout in a plain ConfigChartHolder;
                    // onBindViewHolder sets its title but draws no chart, since no bind case
                    // matches.
                    View view_default = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_chart_radar_simple, parent, false);

                    return new ConfigUtils.ConfigChartHolder(view_default);
            }
        }

        //Binds data to element
        @Override
        public void onBindViewHolder(ConfigUtils.ConfigChartHolder holder, final int position) {

            final Chart_Master item = mItems.get(position);

            Log.d("Chartmaker","ConfigAdapter onBindViewHolder called for position: " + position);

            // The title is read through getAdapterPosition, while the click listener below uses
            // the bound position; both index the same list.
            holder.lbl_title.setText(adapter.mItems.get(holder.getAdapterPosition()).title);

            // A tap anywhere on the row chooses this chart and ends the activity through
            // showAppWidget.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Chartmaker","Ordernumber of selected Chart: " + adapter.mItems.get(position).order_number + " Title "
                    + adapter.mItems.get(position).title);
                   showAppWidget(adapter.mItems.get(position).order_number);
                }
            });



            // Dispatch follows the holder's view type, so each cast matches the holder class
            // onCreateViewHolder built for that type. The chart object then draws itself into its
            // holder's chart view.
            switch (holder.getItemViewType()) {

                case Meta.XY:
                    Chart_XY xy = (Chart_XY) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigXYChartHolder viewholder_xy = (ConfigUtils.ConfigXYChartHolder) holder;
                    xy.drawChart(viewholder_xy.mChart);
                    break;

                case Meta.BAR:
                    Chart_Bar bar = (Chart_Bar) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigBarChartHolder viewholder_bar = (ConfigUtils.ConfigBarChartHolder) holder;
                    bar.drawChart(viewholder_bar.mChart);
                    break;

                case Meta.PIE:
                    Chart_Pie pie = (Chart_Pie) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigPieChartHolder viewholder_pie = (ConfigUtils.ConfigPieChartHolder) holder;
                    pie.drawChart(viewholder_pie.mChart);
                    break;

                case Meta.LINE:
                    Chart_Line line = (Chart_Line) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigLineChartHolder viewholder_line = (ConfigUtils.ConfigLineChartHolder) holder;
                    line.drawChart(viewholder_line.mChart);
                    break;

                case Meta.BUBBLE:
                    Chart_Bubble bubble = (Chart_Bubble) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigBubbleChartHolder viewholder_bubble = (ConfigUtils.ConfigBubbleChartHolder) holder;
                    bubble.drawChart(viewholder_bubble.mChart);

                    // Gives the bubble chart, whose touch stays enabled, the same click action as
                    // the row.
                    viewholder_bubble.mChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAppWidget(adapter.mItems.get(position).order_number);
                        }
                    });

                break;

                case Meta.RADAR:

                    Chart_Radar radar = (Chart_Radar) adapter.mItems.get(holder.getAdapterPosition());
                    ConfigUtils.ConfigRadarChartHolder viewholder_radar = (ConfigUtils.ConfigRadarChartHolder) holder;
                    radar.drawChart(viewholder_radar.mChart);
                    break;
            }



        }

        @Override
        public int getItemCount() {
            // Counts the list fetched in the constructor.
            return mItems.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Returning false reports that no move took place, so the list order never changes
            // here.
            return false;
        }

        /**
         * Swipe dismissal removes nothing from the list.
         */
        @Override
        public void onItemDismiss(int position) {

        }
    }




}
