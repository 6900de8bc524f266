package obranor.chartmakerpro;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TutorialManager;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: Robolectric hosts the app with a fresh, empty internal storage per test.
 * It also holds the helpers several tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.TestApplication.class)
public abstract class AppTest {

    /**
     * The app's Application. Meta keeps the charts and the chosen chart in static fields, which outlive a
     * test in Robolectric's sandbox, so they start empty here as they do when the app process starts.
     */
    public static class TestApplication extends Meta {
        @Override
        public void onCreate() {
            chart_list.clear();
            deleted_chart_list.clear();
            chart_chosen = null;
            PROVERSION = false;
            TESTMODE = false;
            Sharemode = false;
            chart_createmode = false;
            super.onCreate();
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Measures and lays out the list exactly width by height, so that it binds the rows that fit. */
    static RecyclerView layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    // ---- the main chart list ----

    /** The main list in day mode, its drag-and-drop hint (J48's) already seen: it would cover the list. */
    static void mainFolderInDayModeWithoutDragHint() {
        Meta.folder_chosen = Meta.FOLDER_MAIN;
        Meta.nightmode = false;
        DataManager.dateiSpeichernIntern(Meta.getContext(), "x", TutorialManager.TUTORIAL_DRAG_N_DROP);
    }

    static Activity_Chartlist startChartlist() {
        Activity_Chartlist a = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        idle();
        return a;
    }

    /** The bound row at pos of the list, laid out 400 by 8000 after an idle. */
    static Fragment_Chartlist.ChartHolder row(Activity_Chartlist a, int pos) {
        RecyclerView rv = a.fragment_chartlist.recyclerView;
        idle();
        layOut(rv, 400, 8000);
        return (Fragment_Chartlist.ChartHolder) rv.findViewHolderForAdapterPosition(pos);
    }

    /** The bound row of the chart in the shown list, laid out 1080 by 20000. */
    static Fragment_Chartlist.ChartHolder row(Fragment_Chartlist fragment, Chart_Master chart) {
        RecyclerView list = layOut(fragment.recyclerView, 1080, 20000);
        int position = fragment.adapter.mItems.indexOf(chart);
        assertTrue("chart shown in the list", position >= 0);
        return (Fragment_Chartlist.ChartHolder) list.findViewHolderForAdapterPosition(position);
    }

    // ---- the chart editors (a ViewPager of list, diagram and settings) ----

    /** The ViewPager's fragment at position. */
    static Fragment page(FragmentActivity editor, int position) {
        return editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The list of datasets and their values of the line or radar editor, laid out 1080 by 8000 after an idle. */
    static RecyclerView datasetList(FragmentActivity editor) {
        idle();
        return layOut(page(editor, 0).getView().findViewById(R.id.recycler_view), 1080, 8000);
    }

    static View datasetRow(FragmentActivity editor, int pos) {
        return datasetList(editor).findViewHolderForAdapterPosition(pos).itemView;
    }

    static int datasetRowCount(FragmentActivity editor) {
        datasetRow(editor, 0);
        return ((RecyclerView) page(editor, 0).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** The value list of the bar, pie, XY or bubble editor, laid out 1080 by 4000 (no idle). */
    static RecyclerView valueList(FragmentActivity editor) {
        return layOut(page(editor, 0).getView().findViewById(R.id.zfragment_listview), 1080, 4000);
    }

    static View valueRow(FragmentActivity editor, int pos) {
        return valueList(editor).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Long-presses the value row at pos and picks the option of that text from the list it opens. */
    static void option(FragmentActivity editor, int pos, int stringId) {
        valueRow(editor, pos).findViewById(R.id.view_chartvalue_lyt_overall).performLongClick();
        choose(editor, editor.getString(stringId));
    }

    /** Presses the FAB of the editor's list page (no idle). */
    static void clickEditorFab(FragmentActivity editor) {
        page(editor, 0).getView().findViewById(R.id.fragment_chartlist_fab).performClick();
    }

    /** Presses Undo on the snackbar of the editor's list page. */
    static void undo(FragmentActivity editor) {
        page(editor, 0).getView().findViewById(R.id.snackbar_action).performClick();
        idle();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Holds the button for ms after its long press (a step at once, then one each 50 ms), then lets go. */
    static void hold(View button, long ms) {
        button.performLongClick();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** After an idle, the view of the support DialogFragment of that tag, null where none is shown. */
    static View dialog(FragmentActivity activity, String tag) {
        idle();
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return d == null || !d.isAdded() ? null : d.getView();
    }

    static void dismiss(FragmentActivity activity, String tag) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        idle();
    }

    static boolean billingShown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing;
    }

    static void closeBilling(FragmentActivity activity) {
        assertTrue(billingShown(activity));
        dismiss(activity, "choosename");
    }

    /** After an idle, the view of the framework DialogFragment "options" (a Dialog_ListChoose). */
    static View frameworkDialog(FragmentActivity activity) {
        idle();
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("options")).getView();
    }

    /** Picks an entry of the open Dialog_ListChoose by its text. */
    static void choose(FragmentActivity activity, String text) {
        ListView lv = frameworkDialog(activity).findViewById(R.id.filterdialog_listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static void choose(FragmentActivity activity, int stringId) {
        choose(activity, activity.getString(stringId));
    }

    /** The chart of that type and order number as reloaded from internal storage. */
    static <T extends Chart_Master> T reloadedChart(Context context, Class<T> type, int orderNumber, String notSavedMessage) {
        SpeicherLadeManager.completeLoadActiveCharts(context);
        for (Chart_Master c : Meta.chart_list)
            if (type.isInstance(c) && c.order_number == orderNumber) return type.cast(c);
        throw new AssertionError(notSavedMessage);
    }
}
