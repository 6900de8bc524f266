/*
 * Tests the home-screen widget from setup to display through Robolectric's AppWidgetManager
 * shadow. configure() starts configActivity with a widget id and taps the row with the given
 * title. The choice must be stored in the "widgets" preferences under "widget_id_" plus the id,
 * holding the chart's order number, and RESULT_OK must be returned. The display test then calls
 * MyWidgetProvider's onUpdate and onAppWidgetOptionsChanged and reads the views the shadow
 * inflates. It checks the title, a drawn picture 1024 pixels wide and the tap target, and once the
 * chart is deleted, the not-found text.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import lecho.lib.hellocharts.view.BubbleChartView;
import obranor.chartmakerpro.Dataobjects.Chart_Master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45 configure a widget (configActivity), J46 the widget itself (MyWidgetProvider). */
public class WidgetTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();

    /** Starts configActivity for the widget id as the launcher does and taps the row titled title. */
    configActivity configure(int widgetId, String title) {
        // The widget id is passed under EXTRA_APPWIDGET_ID.
        Intent i = new Intent(app, configActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        configActivity act = Robolectric.buildActivity(configActivity.class, i).setup().get();
        RecyclerView rv = act.recyclerView;
        // An explicit 1080 by 8000 layout makes the RecyclerView bind a holder for each row,
        // because findViewHolderForAdapterPosition returns null for a row without one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        // Rows are matched by their title text and the first match is clicked. A title that no row
        // shows fails with an AssertionError naming it.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            View row = rv.findViewHolderForAdapterPosition(p).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.listchoose_title)).getText().toString())) {
                row.findViewById(R.id.listchoose_overallayout).performClick();
                return act;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void configureListsChartsWithPreviewsAndStoresTheChoice() {
        Chart_Master xy = Meta.addChart("XY one", "", Meta.XY, false);
        Meta.addChart("Bubble one", "", Meta.BUBBLE, false);
        Meta.addChart("A folder", "", Meta.FOLDER, false);

        // The launcher allocates the widget id before it starts the configuration.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        configActivity act = configure(id, "XY one");
        // Folders are not offered; the example pie, the XY and the bubble chart are, each with its preview.
        RecyclerView rv = act.recyclerView;
        assertEquals(3, rv.getAdapter().getItemCount());
        int previews = 0;
        // Only BarChart and BubbleChartView icons are counted, and each must hold three data
        // points. The final count of 2 means exactly two of the three rows use one of these views.
        for (int p = 0; p < 3; p++) {
            View icon = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.listchoose_icon);
            if (icon instanceof BarChart) {
                assertEquals(3, ((BarDataSet) ((BarChart) icon).getData().getDataSets().get(0)).getEntries().size());
                previews++;
            } else if (icon instanceof BubbleChartView) {
                assertEquals(3, ((BubbleChartView) icon).getBubbleChartData().getValues().size());
                previews++;
            }
        }
        assertEquals(2, previews);

        // The stored value is the chart's order_number under "widget_id_" + id; 0 is the default
        // returned when nothing is stored.
        assertEquals(xy.order_number, app.getSharedPreferences("widgets", Context.MODE_PRIVATE).getInt("widget_id_" + id, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(id, shadowOf(act).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Tapping a row must return RESULT_OK with the same widget id and finish the activity.
        assertTrue(act.isFinishing());
    }

    @Test
    public void configureWithoutPickingStaysCancelled() {
        Intent i = new Intent(app, configActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        configActivity act = Robolectric.buildActivity(configActivity.class, i).setup().get();
        // Without a tap, the activity must report RESULT_CANCELED and store nothing under
        // widget_id_5.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals(0, app.getSharedPreferences("widgets", Context.MODE_PRIVATE).getInt("widget_id_5", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void widgetShowsChartOnUpdateAndResizeAndNotFoundWhenGone() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        // Views are inflated anew on every update, so each getViewFor below shows only the latest
        // update and not one applied on top of an earlier state.
        shadow.setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadow.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        Chart_Master bubble = Meta.addChart("Widget bubble", "", Meta.BUBBLE, false);
        configure(id, "Widget bubble");
        MyWidgetProvider provider = (MyWidgetProvider) shadow.getAppWidgetProviderFor(id);

        // onUpdate is called directly with the one widget id.
        provider.onUpdate(app, manager, new int[]{id});
        View w = shadow.getViewFor(id);
        assertEquals("Widget bubble", ((TextView) w.findViewById(R.id.widget_update)).getText().toString());
        assertIsChartPicture(w);

        // Tapping the widget opens the chart list.
        w.findViewById(R.id.widget_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity_Chartlist.class.getName(), started.getComponent().getClassName());

        Bundle size = new Bundle();
        // Only the minimum width and maximum height are given, yet the resized picture must still
        // be 1024 pixels wide, as assertIsChartPicture checks.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
        provider.onAppWidgetOptionsChanged(app, manager, id, size);
        w = shadow.getViewFor(id);
        assertEquals("Widget bubble", ((TextView) w.findViewById(R.id.widget_update)).getText().toString());
        assertIsChartPicture(w);
        // After a resize a tap still opens the chart list.
        w.findViewById(R.id.widget_layout).performClick();
        ShadowLooper.idleMainLooper();
        started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Activity_Chartlist.class.getName(), started.getComponent().getClassName());

        // Once the chart is deleted, both update paths must show the not-found text, and onUpdate
        // must also leave the image empty.
        Meta.deleteChart(bubble);
        provider.onUpdate(app, manager, new int[]{id});
        w = shadow.getViewFor(id);
        assertEquals(app.getString(R.string.widget_chart_not_found), ((TextView) w.findViewById(R.id.widget_update)).getText().toString());
        assertNull(((ImageView) w.findViewById(R.id.widget_image)).getDrawable());
        provider.onAppWidgetOptionsChanged(app, manager, id, size);
        assertEquals(app.getString(R.string.widget_chart_not_found),
                ((TextView) shadow.getViewFor(id).findViewById(R.id.widget_update)).getText().toString());
    }

    static void assertIsChartPicture(View widget) {
        Bitmap b = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widget_image)).getDrawable()).getBitmap();
        assertEquals(1024, b.getWidth());
        // One pixel is sampled every 16 in each direction. More than two distinct colours is taken
        // to mean a chart was drawn, rather than a blank or two-tone background.
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < b.getWidth(); x += 16)
            for (int y = 0; y < b.getHeight(); y += 16) colours.add(b.getPixel(x, y));
        assertTrue("the picture shows a drawn chart", colours.size() > 2);
    }
}
