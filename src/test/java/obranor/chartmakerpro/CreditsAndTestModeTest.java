/*
 * Drives the chart list activities under Robolectric to check the credits and cross-selling
 * dialogs, the extra drawer rows shown while Meta.TESTMODE is on, and long-press dragging on the
 * test screen. Each test sets the static Meta fields first and only then builds an activity. It
 * acts through drawer clicks, menu items or synthetic touch events, and it flushes the main looper
 * after each action so that dialog transactions and started intents can be seen before the
 * asserts. The drag helpers give every event of one gesture the same down time, so the list reads
 * it as one continuous touch.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import obranor.chartmakerpro.Chart_Folder.Folder_Activity_Chartlist;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Credits;
import obranor.chartmakerpro.Dialogs.Dialog_CrossSelling;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.TutorialManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J50 credits and cross selling, J51 test mode rows and the test screen's drag. */
public class CreditsAndTestModeTest extends AppTest {

    /**
     * Runs before each test. It stores a marker under the drag-and-drop and swipe tutorial keys
     * and selects the main folder, because the tests below start from the main chart list.
     */
    @Before
    public void noHints() {
        DataManager.dateiSpeichernIntern(Meta.getContext(), "x", TutorialManager.TUTORIAL_DRAG_N_DROP);
        DataManager.dateiSpeichernIntern(Meta.getContext(), "x", TutorialManager.TUTORIAL_SWIPE_LEFT);
        Meta.folder_chosen = Meta.FOLDER_MAIN;
    }

    static ListView drawer(Activity activity) {
        return activity.findViewById(R.id.navList);
    }

    /**
     * The clicked view is null and the row id equals the position. Idling the looper afterwards
     * runs the posted work, such as a dialog commit or a started activity, before the caller
     * asserts.
     */
    static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void creditsShowFourFilledEntries() {
        ActivityController<Activity_Chartlist> c = Robolectric.buildActivity(Activity_Chartlist.class).setup();
        Activity_Chartlist list = c.get();
        // Row 10 is the last of the 11 rows the main drawer has without test mode.
        click(drawer(list), 10);
        Dialog_Credits credits = (Dialog_Credits) list.getFragmentManager().findFragmentByTag("choosename");
        ListView rows = credits.getDialog().findViewById(R.id.creditdialog_listview);
        ListAdapter adapter = rows.getAdapter();
        assertEquals(4, adapter.getCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, rows);
            titles.add(((TextView) row.findViewById(R.id.credititem_title)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.credititem_author)).getText().length() > 0);
            assertTrue(((TextView) row.findViewById(R.id.credititem_license)).getText().length() > 0);
            assertNotNull(((ImageView) row.findViewById(R.id.credititem_logo)).getDrawable());
        }
        // Four titles in a set of size four means no two entries share a title.
        assertEquals(4, titles.size());

        // Restored by the system after the process ended, the dialog has no lists and closes.
        Bundle state = new Bundle();
        // Saving the state and then destroying the activity mimics the process being killed.
        // Rebuilding the activity with setup(state) then restores the dialog fragment from the
        // bundle.
        c.saveInstanceState(state).pause().stop().destroy();
        list = Robolectric.buildActivity(Activity_Chartlist.class).setup(state).get();
        ShadowLooper.idleMainLooper();
        assertNull(list.getFragmentManager().findFragmentByTag("choosename"));
    }

    @Test
    public void crossSellingListsTheAppsAndOpensTheirStorePages() {
        // The folder activity reads which folder is chosen, so the folder chart is created and
        // selected before the activity is built.
        Chart_Master folder = Meta.addChart("Folder", "", Meta.FOLDER, false);
        Meta.chart_chosen = folder;
        Meta.folder_chosen = folder.order_number;
        Folder_Activity_Chartlist activity = Robolectric.buildActivity(Folder_Activity_Chartlist.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.crossselling);
        ShadowLooper.idleMainLooper();
        Dialog_CrossSelling dialog = (Dialog_CrossSelling) activity.getFragmentManager().findFragmentByTag("choosename");
        ListView rows = dialog.getDialog().findViewById(R.id.creditdialog_listview);
        assertEquals(4, rows.getAdapter().getCount());
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertTrue(((TextView) row.findViewById(R.id.credititem_title)).getText().length() > 0);
            // Each click starts one activity. getNextStartedActivity consumes that intent, so
            // every pass of the loop sees only the intent of its own row.
            click(rows, i);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https", store.getData().getScheme());
            pages.add(store.getData().toString());
        }
        // Four distinct URIs show that no two rows open the same store page.
        assertEquals(4, pages.size());
    }

    @Test
    public void testModeAddsTestDeleteAllAndConsumeProRows() {
        Activity_Chartlist normal = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        // This activity is built while TESTMODE is still false, which gives the 11 rows of the
        // normal drawer.
        assertEquals(11, drawer(normal).getAdapter().getCount());

        Meta.TESTMODE = true;
        Activity_Chartlist list = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        ListView rows = drawer(list);
        // With TESTMODE on, the three test rows are appended after the normal rows at positions
        // 11, 12 and 13.
        assertEquals(14, rows.getAdapter().getCount());
        assertEquals("Test", rows.getAdapter().getItem(11));
        assertEquals("Delete all", rows.getAdapter().getItem(12));
        assertEquals("Consume Pro", rows.getAdapter().getItem(13));

        click(rows, 11);
        Intent test = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_Test.class.getName(), test.getComponent().getClassName());
        // Building Activity_Test from the started intent checks that the target screen can
        // actually be created.
        assertNotNull(Robolectric.buildActivity(Activity_Test.class, test).setup().get());

        // Without a billing connection there is nothing to consume; the app goes on free.
        click(rows, 13);
        // Only "Consume Pro" is clicked, never "Delete all", so the list still holds its one chart
        // and the app stays free.
        assertFalse(Meta.PROVERSION);
        assertEquals(1, Meta.chart_list.size());

        Chart_Master folder = Meta.addChart("Folder", "", Meta.FOLDER, false);
        Meta.chart_chosen = folder;
        Meta.folder_chosen = folder.order_number;
        Folder_Activity_Chartlist inFolder = Robolectric.buildActivity(Folder_Activity_Chartlist.class).setup().get();
        // The folder drawer has one normal row fewer, so "Test" sits at position 10 there instead
        // of 11.
        assertEquals("Test", drawer(inFolder).getAdapter().getItem(10));
        click(drawer(inFolder), 10);
        assertEquals(Activity_Test.class.getName(), shadowOf(inFolder).getNextStartedActivity().getComponent().getClassName());
    }

    /** A long press at y on the list, the finger moved to each of ys, then lifted there. */
    static void longPressAndDrag(RecyclerView list, float y, float... ys) {
        // Every event of the gesture shares this down time, which is what marks them as one touch
        // sequence.
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, y);
        // Advancing the clock by one second lets the long-press timeout fire while the finger is
        // still down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first move after the long press only hands the gesture to the list.
        touch(list, down, MotionEvent.ACTION_MOVE, y);
        for (float to : ys) touch(list, down, MotionEvent.ACTION_MOVE, to);
        // The finger lifts at the last target, so ys must hold at least one value or the index
        // below zero throws.
        touch(list, down, MotionEvent.ACTION_UP, ys[ys.length - 1]);
    }

    static void touch(RecyclerView list, long down, int action, float y) {
        // Each event is placed at the horizontal middle of the list with no meta keys pressed, and
        // only y changes.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, list.getWidth() / 2f, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    // J51: on the test screen a long press lifts a row. Dragged past the next row it takes that row's place;
    // on release it shows again wherever the finger is lifted. A long press below the rows lifts nothing.
    @Test
    @Config(qualifiers = "h2000dp")
    public void testScreenDragMovesTheLiftedRow() {
        // The two charts are added after the chart already in the list, so the rows are first,
        // lifted and next at positions 0, 1 and 2.
        Chart_Master lifted = Meta.addChart("Lifted", "", Meta.BAR, false);
        Meta.addChart("Next", "", Meta.BAR, false);
        Activity_Test test = Robolectric.buildActivity(Activity_Test.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = test.findViewById(R.id.test_recycler_view);
        // The row views are captured once. The later checks rely on the same view objects staying
        // in place while only their visibility and the list order change.
        View first = list.getChildAt(0), row = list.getChildAt(1), next = list.getChildAt(2);
        // A point 50 px below the bottom of the last row lies on the list but not on any row.
        float below = next.getBottom() + 50;

        // This press starts below the rows and lifts nothing, so the order must not change.
        longPressAndDrag(list, below, below + 10);
        // lifted onto the first row, which is never swapped with, and released there
        longPressAndDrag(list, row.getTop() + 10, first.getTop() + 20, first.getTop() + 10);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Dragging up onto the first row leaves the lifted chart at index 1.
        assertEquals(1, Meta.chart_list.indexOf(lifted));

        // dragged past the next row and released below the rows
        longPressAndDrag(list, row.getTop() + 10, next.getTop() + next.getHeight() / 2f, below);
        assertEquals(2, Meta.chart_list.indexOf(lifted));
        assertEquals(View.VISIBLE, row.getVisibility());
    }
}
