/*
 * Draws the home-screen widgets: configActivity maps each widget id to a chart order number, and
 * the widget shows that chart's title and bitmap or a not-found text. onUpdate refreshes every
 * widget of this provider and onAppWidgetOptionsChanged rebuilds one widget after a resize; both
 * build the whole RemoteViews, and a tap opens Activity_Chartlist. Chart lookup reads
 * Meta.chart_list, which Meta.onCreate loads when the process starts.
 */
package obranor.chartmakerpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;

public class MyWidgetProvider extends AppWidgetProvider {

    public static String ACTION_WIDGET_REFRESH = "ActionReceiverRefresh";
    public static String ACTION_WIDGET_SETTINGS = "ActionReceiverSettings";
    public static String ACTION_WIDGET_ABOUT = "ActionReceiverAbout";

    private static final String ACTION_CLICK = "ACTION_CLICK";




    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Log.d(Meta.LOG,"MyWidgetProvider onAppWidgetOptionsChanged called");
        // The size bounds are only logged; the layout and bitmap are the same for every size.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxWidth  = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        Log.d(Meta.LOG,"Width: "+minWidth+" "+maxWidth);
        Log.d(Meta.LOG,"Height: "+minHeight+" "+maxHeight);

        // update chart
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        int order_number = configActivity.getChartNumberForWidgetID(appWidgetId);
        // An order number of 0 skips the chart lookup, so the layout keeps its default content.
        if (order_number != 0) {

                Chart_Master chart = Meta.getChartbyOrdernumber(order_number);
                if(chart !=null) {
                    remoteView.setTextViewText(R.id.widget_update, chart.title);
                    // The cast needs a non-folder chart type; getChartsForWidgetConfiguration
                    // offers only those.
                    remoteView.setImageViewBitmap(R.id.widget_image, ((ChartMakerInterfaces.Chart) chart).getChartBitmap());
                }else{
                    remoteView.setTextViewText(R.id.widget_update, Meta.getContext().getString(R.string.widget_chart_not_found));
                }

        }

        // The full view replaces the old one, so it needs onUpdate's tap intent too.
        Intent intent = new Intent(context, Activity_Chartlist.class);
        // A different action string makes the intent differ from earlier ones, so the system
        // treats it as a new PendingIntent rather than updating an existing one; nextInt(50)
        // yields only 50 such strings, e.g. 17_action.
        intent.setAction(new Random().nextInt(50) + "_action");
        remoteView.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(appWidgetId, remoteView);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(Meta.LOG,"MyWidgetProvider onUpdate called");
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class))) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            int order_number = configActivity.getChartNumberForWidgetID(appWidgetId);
            if(order_number != 0) {

                Chart_Master chart = Meta.getChartbyOrdernumber(order_number);
                // If the chart was deleted or sits in the trash, the lookup returns null and the
                // widget shows the not-found text.
                if(chart !=null) {
                    views.setTextViewText(R.id.widget_update, chart.title);
                    views.setImageViewBitmap(R.id.widget_image, ((ChartMakerInterfaces.Chart) chart).getChartBitmap());
                }else{
                    views.setTextViewText(R.id.widget_update, Meta.getContext().getString(R.string.widget_chart_not_found));
                }
                Log.d(Meta.LOG,"MyWidgetProvider setOnClickPendingIntent called");

            }


            // Create an Intent to launch Activity_Chartlist
            Intent intent = new Intent(context, Activity_Chartlist.class);
            intent.setAction(new Random().nextInt(50) + "_action");

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Attach an on-click listener to the widget layout
            views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }




}
