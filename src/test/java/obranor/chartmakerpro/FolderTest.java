/*
 * Robolectric tests for the chart list shown inside a folder. The setup builds a two-level folder
 * tree in the shared static Meta state. Each test opens one folder's list by setting
 * Meta.chart_chosen and Meta.folder_chosen before it builds the activity, then drives the add
 * button, row buttons, swipe callback, options menu, drawer and swipe tutorial hint. Results are
 * checked on the live adapter and also, through reloaded, on charts read back from storage, so a
 * change held only in memory fails the test. The swipe callback is reached by reflection, and the
 * options menu by inflating it into a PopupMenu's menu.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_SwipeHolder;
import obranor.chartmakerpro.Chart_Folder.Folder_Activity_Chartlist;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ChartChoose;
import obranor.chartmakerpro.Dialogs.Dialog_Credits;
import obranor.chartmakerpro.Dialogs.Dialog_CrossSelling;
import obranor.chartmakerpro.Dialogs.Dialog_ExportImport;
import obranor.chartmakerpro.Dialogs.Dialog_Show_Simple_Tutorial;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TutorialManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the chart list inside a folder (Folder_Activity_Chartlist). */
public class FolderTest extends AppTest {

    /**
     * Top-level folder; its order_number is the parent id stored on inner.
     */
    private Chart_Master outer;
    /**
     * Folder nested in outer through its mfolder value.
     */
    private Chart_Master inner;

    /** Main list: folder "Outer" holding folder "Inner". */
    @Before
    public void folders() {
        // Both are static fields that keep their values between tests in the same JVM, so each
        // test starts from the main list and a plain billing opening mode.
        Meta.folder_chosen = Meta.FOLDER_MAIN;
        Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
        outer = Meta.addChart("Outer", "", Meta.FOLDER, false);
        inner = Meta.addChart("Inner", "", Meta.FOLDER, false);
        // Both folders are added at the main level first; nesting comes only from setting inner's
        // parent to outer's order_number.
        inner.setMfolder(outer.order_number);
    }

    /** Opens the folder as the main list does: chosen chart and folder set, then the activity. */
    private static Folder_Activity_Chartlist open(Chart_Master folder) {
        // Both fields are set before buildActivity, so they are already in place while setup runs
        // onCreate, onStart and onResume.
        Meta.chart_chosen = folder;
        Meta.folder_chosen = folder.order_number;
        Folder_Activity_Chartlist activity = Robolectric.buildActivity(Folder_Activity_Chartlist.class).setup().get();
        // Lets posted work, such as dialog fragment transactions, finish before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads every active chart back from storage and returns the fresh copy with the same
     * order_number, so assertions see the saved state rather than the object already in memory.
     */
    private static Chart_Master reloaded(Chart_Master chart) {
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        return Meta.getChartbyOrdernumber(chart.order_number);
    }

    @Test
    public void chartsCreatedAndOpenedInsideAFolderStayInIt() {
        Meta.chart_chosen = inner;
        Meta.folder_chosen = inner.order_number;
        // The controller is kept here, unlike in open, so the same activity can later be paused
        // and resumed.
        ActivityController<Folder_Activity_Chartlist> controller = Robolectric.buildActivity(Folder_Activity_Chartlist.class).setup();
        Folder_Activity_Chartlist activity = controller.get();
        ShadowLooper.idleMainLooper();
        Fragment_Chartlist fragment = activity.fragment_chartlist;

        // The add button opens the naming dialog tagged "choosename"; typing a title and pressing
        // okay creates the chart in this folder's list.
        fragment.fab_add.performClick();
        ShadowLooper.idleMainLooper();
        Dialog_ChartChoose choose = (Dialog_ChartChoose) activity.getSupportFragmentManager().findFragmentByTag("choosename");
        choose.getDialog().<EditText>findViewById(R.id.dialog_chart_choose_edit_title).setText("Made inside");
        choose.getDialog().findViewById(R.id.dialog_chart_choose_okay).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, fragment.adapter.mItems.size());
        Chart_Master made = fragment.adapter.mItems.get(0);
        assertEquals("Made inside", made.title);
        // Checked after a reload, so the new chart must have been saved with inner's order_number
        // as its folder.
        assertEquals(inner.order_number, reloaded(made).getMfolder());

        // The row's go button starts the bar editor and makes the new chart the chosen one.
        row(fragment, made).btn_go.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Bar_Activity_SwipeHolder.class.getName(), editor.getComponent().getClassName());
        assertEquals(made, Meta.chart_chosen);

        // Coming back from a screen that changed the shared folder still shows this folder.
        Meta.folder_chosen = Meta.FOLDER_MAIN;
        // After resume the folder field is back to inner's order_number, and the list still holds
        // its one chart.
        controller.pause().resume();
        assertEquals(inner.order_number, Meta.folder_chosen);
        assertEquals(1, fragment.adapter.mItems.size());
    }

    @Test
    public void swipingMovesAChartUpOneFolderLevel() throws Exception {
        // Two levels deep: its parent is inner, whose parent is outer.
        Chart_Master chart = Meta.addChart("Deep", "", Meta.PIE, false);
        chart.setMfolder(inner.order_number);

        // In the main list a swipe does nothing.
        Activity_Chartlist main = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        // In the main list the swipe callback reports swiping as disabled, so there is no level to
        // move up to.
        assertFalse(swipeCallback(main.fragment_chartlist).isItemViewSwipeEnabled());

        Folder_Activity_Chartlist innerList = open(inner);
        ItemTouchHelper.Callback swipe = swipeCallback(innerList.fragment_chartlist);
        assertTrue(swipe.isItemViewSwipeEnabled());
        // A START swipe in inner's list shows a toast, removes the row and saves outer as the
        // chart's parent: exactly one level up.
        swipe.onSwiped(row(innerList.fragment_chartlist, chart), ItemTouchHelper.START);
        assertEquals(Meta.getContext().getString(R.string.chart_moved_above_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(0, innerList.fragment_chartlist.adapter.mItems.size());
        assertEquals("moved into the folder above", outer.order_number, reloaded(chart).getMfolder());

        Folder_Activity_Chartlist outerList = open(outer);
        // Fetched from Meta again after the reload above, so the row lookup in outer's list uses
        // the current instance.
        chart = Meta.getChartbyOrdernumber(chart.order_number);
        // An END swipe also moves one level up, here from outer to the main list. Outer's list
        // keeps one row, the inner folder.
        swipeCallback(outerList.fragment_chartlist).onSwiped(row(outerList.fragment_chartlist, chart), ItemTouchHelper.END);
        assertEquals("moved out to the main list", Meta.FOLDER_MAIN, reloaded(chart).getMfolder());
        assertEquals(1, outerList.fragment_chartlist.adapter.mItems.size());
    }

    private static ItemTouchHelper.Callback swipeCallback(Fragment_Chartlist fragment) {
        // The touch helper is expected as the recycler view's first item decoration, and its
        // callback is read from the private library field mCallback. An earlier decoration or a
        // renamed field breaks this lookup.
        ItemTouchHelper helper = (ItemTouchHelper) fragment.recyclerView.getItemDecorationAt(0);
        return ReflectionHelpers.getField(helper, "mCallback");
    }

    @Test
    public void optionsMenuDependsOnProAndItsItemsWork() {
        // Export writes files to external storage, so the shadow storage is reported as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Folder_Activity_Chartlist activity = open(inner);
        // Free version: the menu has the "get pro" item.
        assertNotNull(menuOf(activity).findItem(R.id.proversion));

        shadowOf(activity).clickMenuItem(R.id.imported);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Import") instanceof Dialog_ExportImport);
        shadowOf(activity).clickMenuItem(R.id.proversion);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        shadowOf(activity).clickMenuItem(R.id.crossselling);
        ShadowLooper.idleMainLooper();
        // Cross-selling and credits are found in the framework fragment manager, while import and
        // billing are found in the support one.
        assertTrue(activity.getFragmentManager().findFragmentByTag("choosename") instanceof Dialog_CrossSelling);
        shadowOf(activity).clickMenuItem(R.id.credits);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Credits);

        // Export writes one file per chart into "Charts" on external storage, named save_prefix,
        // "_", title and ".chart". Both folders get a file, even though this list shows only
        // inner's contents.
        shadowOf(activity).clickMenuItem(R.id.export);
        File dir = new File(Environment.getExternalStorageDirectory(), "Charts");
        assertTrue(new File(dir, inner.save_prefix + "_Inner.chart").isFile());
        assertTrue(new File(dir, outer.save_prefix + "_Outer.chart").isFile());

        shadowOf(activity).clickMenuItem(R.id.tutorial);
        assertEquals(Activity_Tutorial.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.website);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Request and report each start a chooser whose EXTRA_INTENT is a SENDTO mail intent; its
        // text ends with a space and the version.
        for (int id : new int[]{R.id.request, R.id.report}) {
            shadowOf(activity).clickMenuItem(id);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" 3.8"));
        }

        // A pro user's menu has no "get pro" item.
        Meta.PROVERSION = true;
        // With the pro flag set, a fresh activity builds its menu again, without "get pro" but
        // with credits.
        Folder_Activity_Chartlist pro = open(inner);
        Menu proMenu = menuOf(pro);
        assertNull(proMenu.findItem(R.id.proversion));
        assertNotNull(proMenu.findItem(R.id.credits));
    }

    private static Menu menuOf(Activity activity) {
        // PopupMenu supplies a real Menu without an action bar, and onCreateOptionsMenu inflates
        // straight into it.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The folder's drawer has no trash bin row, so its rows sit one place higher than the main list's. */
    @Test
    public void drawerRowsWork() {
        Folder_Activity_Chartlist activity = open(inner);
        ListView drawer = activity.findViewById(R.id.navList);
        // Row map as driven below: 0 import, 2 starts nothing, 3 billing, 4 store page, 5 feature
        // request, 6 bug report, 7 tutorial, 8 a view intent, 9 credits.
        assertEquals(10, drawer.getAdapter().getCount());

        drawer.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Import") instanceof Dialog_ExportImport);
        drawer.performItemClick(null, 2, 2);
        // Row 2 starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        drawer.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        drawer.performItemClick(null, 4, 4);
        // The store page row's data names the app's package id.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("id=obranor.chartmakerpro"));
        drawer.performItemClick(null, 5, 5);
        Intent request = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("FEATURE REQUEST:", request.getStringExtra(Intent.EXTRA_SUBJECT));
        drawer.performItemClick(null, 6, 6);
        Intent report = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("BUG REPORT:", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).endsWith(" 3.8"));
        drawer.performItemClick(null, 7, 7);
        assertEquals(Activity_Tutorial.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 8, 8);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        drawer.performItemClick(null, 9, 9);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Credits);

        // For a pro user, row 3 shows a toast instead of the billing dialog.
        Meta.PROVERSION = true;
        drawer.performItemClick(null, 3, 3);
        assertEquals(activity.getString(R.string.proversion_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeHintShowsUntilDismissedForGood() {
        // The hint is governed by a file with this name: once the file exists, the hint is not
        // shown again.
        String marker = TutorialManager.TUTORIAL_SWIPE_LEFT;
        // Closed without ticking "don't show again": it comes back.
        Dialog_Show_Simple_Tutorial hint = hintOf(open(inner));
        assertNotNull(hint);
        hint.getDialog().findViewById(R.id.dialog_simple_tutorial_button).performClick();
        ShadowLooper.idleMainLooper();
        // Closing without ticking the box writes no marker file.
        assertFalse(DataManager.existFile(Meta.getContext(), marker));

        hint = hintOf(open(inner));
        assertNotNull(hint);
        hint.getDialog().<CheckBox>findViewById(R.id.dialog_simple_tutorial_checkBox).setChecked(true);
        hint.getDialog().findViewById(R.id.dialog_simple_tutorial_button).performClick();
        ShadowLooper.idleMainLooper();
        // With the box ticked, the marker file is written, and the next opening shows no hint.
        assertTrue(DataManager.existFile(Meta.getContext(), marker));

        assertNull(hintOf(open(inner)));
    }

    private static Dialog_Show_Simple_Tutorial hintOf(Folder_Activity_Chartlist activity) {
        // Null when no hint is showing.
        return (Dialog_Show_Simple_Tutorial) activity.getSupportFragmentManager().findFragmentByTag("SwipeLeft");
    }
}
