/*
 * Robolectric tests drive the main chart list through its real views: each seeds the shared Meta
 * lists, starts Activity_Chartlist, clicks the FAB, dialog or card buttons, then checks the
 * adapter items, the Meta lists and the latest toast. Many tests then call reload, so the
 * assertions after it check what was written to storage, not only what is in memory. The tests
 * expect the list to start with a single pie chart at index 0, as renameChart's size check of 1
 * and copyChart's cast show. The static helpers are shared with ChartlistRulesTest, which imports
 * them statically.
 */
package obranor.chartmakerpro;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dialogs.Dialog_ChartChoose;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TestObjektManager;

/**
 * The main list (Activity_Chartlist with Fragment_Chartlist): J04 cards with previews, J05 create a chart
 * of each type, J06 create a folder, J07 rename, J08 delete with Undo, J09 copy.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class ChartlistTest extends AppTest {

    /**
     * Indexed by a chart's type number, which is also how many right-arrow presses take the dialog
     * from bar to that type; folder sits at 5, so the two left presses in createFolder wrap from
     * bar (0) past XY (6) to it, a cycle of seven types.
     */
    static final Class<?>[] TYPES = {Chart_Bar.class, Chart_Pie.class, Chart_Line.class, Chart_Bubble.class,
            Chart_Radar.class, Chart_Folder.class, Chart_XY.class};

    @Before
    public void quiet() {
        mainFolderInDayModeWithoutDragHint();
    }

    static int indexOf(Activity_Chartlist a, Chart_Master c) {
        // Position among the rows shown for the current folder, not in Meta.chart_list; gives -1
        // for a chart that is deleted or inside another folder, and the two indexes differ once a
        // foldered chart comes earlier in Meta.chart_list.
        return a.fragment_chartlist.adapter.mItems.indexOf(c);
    }

    /** Reloads both lists from internal storage, as the next start does. */
    static void reload() {
        // Active charts are loaded first and deleted ones second; the trash checks in the delete
        // tests read Meta.deleted_chart_list after this.
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        SpeicherLadeManager.completeLoadDeletedCharts(Meta.getContext());
        // Sorting puts the loaded charts into the order the assertions index by, such as get(1)
        // being the copy or the new folder.
        Meta.sortChartList();
    }

    static List<String> titles(List<Chart_Master> list) {
        // Keeps the list's order, so comparing toString results checks order as well as content;
        // the tests also pass it as an assertion message to show the list on failure.
        List<String> t = new ArrayList<>();
        for (Chart_Master c : list) t.add(c.title);
        return t;
    }

    /** Opens Dialog_ChartChoose with the FAB; returns its view. */
    static View fab(Activity_Chartlist a) {
        a.findViewById(R.id.fragment_chartlist_fab).performClick();
        // The dialog is shown through a fragment transaction, which only runs when the main looper
        // is idled; without this the tag lookup in dialogView finds nothing.
        idle();
        return dialogView(a);
    }

    static View dialogView(Activity_Chartlist a) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("choosename");
        assertTrue(d instanceof Dialog_ChartChoose);
        // The root view of the okay button is the dialog window's top view, so the returned view
        // can find every field and button of the dialog.
        return d.getDialog().findViewById(R.id.dialog_chart_choose_okay).getRootView();
    }

    static void fill(View d, String title, String description) {
        ((EditText) d.findViewById(R.id.dialog_chart_choose_edit_title)).setText(title);
        ((EditText) d.findViewById(R.id.dialog_chart_choose_edit_description)).setText(description);
    }

    static void ok(View d) {
        // Idling after the click runs whatever the click queued on the main looper, so the added
        // chart, the saved file and the toast exist before the caller asserts.
        d.findViewById(R.id.dialog_chart_choose_okay).performClick();
        idle();
    }

    // J04: one card per chart of the current folder, each holding the live preview view of its type, drawn
    // from that chart's data.
    @Test
    public void listShowsEveryTypeWithItsPreview() {
        Meta.addChart(TestObjektManager.getTestBarchart(), false);
        Meta.addChart(TestObjektManager.getTestLinechart(), false);
        Meta.addChart(TestObjektManager.getTestBubblechart(), false);
        Meta.addChart(TestObjektManager.getTestRadarchart(), false);
        Meta.addChart("Box", "", Meta.FOLDER, false);
        Meta.addChart(TestObjektManager.getTestXYchart(), false);
        // Index 5 because the starting pie is 0 and five charts come before the folder.
        Chart_Folder box = (Chart_Folder) Meta.chart_list.get(5);
        Chart_Bar inside = new Chart_Bar("Inside", "", true);
        Meta.addChart(inside, false);
        // Moving this chart into the folder keeps it in Meta.chart_list but off the top-level
        // list, so the list shows seven rows: pie, bar, line, bubble, radar, folder and XY.
        inside.setMfolder(box.order_number);

        Activity_Chartlist a = startChartlist();
        assertEquals(7, a.fragment_chartlist.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            Chart_Master c = a.fragment_chartlist.adapter.mItems.get(i);
            // Confirms the foldered chart is never among the rows of the main folder.
            assertNotSame(inside, c);
            Fragment_Chartlist.ChartHolder h = row(a, i);
            assertEquals(c.title, h.lbl_title.getText().toString());
            if (c instanceof Chart_Bar) {
                BarData d = ((Fragment_Chartlist.BarChartHolder) h).mChart.getData();
                assertFalse(((BarDataSet) d.getDataSets().get(0)).getEntries().isEmpty());
            } else if (c instanceof Chart_Pie) {
                Fragment_Chartlist.PieChartHolder p = (Fragment_Chartlist.PieChartHolder) h;
                // Three entries, the same three values copyChart counts on the starting pie.
                assertEquals(3, p.mChart.getData().getDataSet().getEntries().size());
            } else if (c instanceof Chart_Line) {
                LineData d = ((Fragment_Chartlist.LineChartHolder) h).mChart.getData();
                assertFalse(((LineDataSet) d.getDataSets().get(0)).getEntries().isEmpty());
            } else if (c instanceof Chart_Bubble) {
                assertFalse(((Fragment_Chartlist.BubbleChartHolder) h).mChart.getBubbleChartData().getValues().isEmpty());
            } else if (c instanceof Chart_Radar) {
                RadarData d = ((Fragment_Chartlist.RadarChartHolder) h).mChart.getData();
                assertFalse(((RadarDataSet) d.getDataSets().get(0)).getEntries().isEmpty());
            } else if (c instanceof Chart_Folder) {
                assertTrue(((Fragment_Chartlist.FolderChartHolder) h).mChart instanceof ImageView);
            } else {
                BarData d = ((Fragment_Chartlist.XYChartHolder) h).mChart.getData();
                assertFalse(((BarDataSet) d.getDataSets().get(0)).getEntries().isEmpty());
            }
        }
    }

    // J05: FAB, type by the right arrow, title and description, okay: the chart is added, saved and toasted.
    @Test
    public void createChartOfEachType() {
        Activity_Chartlist a = startChartlist();
        // Type 5, the folder, is left out here because it gives a different toast and has its own
        // test below.
        for (int type : new int[]{0, 1, 2, 3, 4, 6}) {
            View d = fab(a);
            for (int k = 0; k < type; k++) d.findViewById(R.id.dialog_chart_choose_picture_right).performClick();
            fill(d, "New " + type, "about " + type);
            ok(d);
            // A newly added chart is appended at the end of Meta.chart_list.
            Chart_Master c = Meta.chart_list.get(Meta.chart_list.size() - 1);
            assertEquals(TYPES[type], c.getClass());
            assertEquals("New " + type, c.title);
            assertEquals("about " + type, c.description);
            assertEquals(a.getString(R.string.object_added), ShadowToast.getTextOfLatestToast());
            assertTrue(indexOf(a, c) >= 0);
        }
        // Seven rows: the starting pie and the six new charts.
        assertEquals(7, a.fragment_chartlist.recyclerView.getAdapter().getItemCount());
        reload();
        assertEquals(7, Meta.chart_list.size());
        // Looked up by title because the sort in reload may move the chart from the end.
        assertEquals(TYPES[6], Meta.chart_list.get(titles(Meta.chart_list).indexOf("New 6")).getClass());
    }

    // J06: the same dialog, type folder (two steps left from bar), makes a folder row.
    @Test
    public void createFolder() {
        Activity_Chartlist a = startChartlist();
        View d = fab(a);
        d.findViewById(R.id.dialog_chart_choose_picture_left).performClick();
        d.findViewById(R.id.dialog_chart_choose_picture_left).performClick();
        assertEquals(a.getString(R.string.chart_folder),
                ((TextView) d.findViewById(R.id.dialog_chart_choose_text_charttype)).getText().toString());
        fill(d, "Projects", "");
        ok(d);
        assertEquals(a.getString(R.string.folder_added), ShadowToast.getTextOfLatestToast());
        // Index 1 because the starting pie holds index 0.
        Chart_Master f = Meta.chart_list.get(1);
        assertTrue(f instanceof Chart_Folder);
        assertTrue(row(a, indexOf(a, f)) instanceof Fragment_Chartlist.FolderChartHolder);
        reload();
        assertEquals("Projects", Meta.chart_list.get(1).title);
        assertTrue(Meta.chart_list.get(1) instanceof Chart_Folder);
    }

    // J07: the change button opens the dialog in edit mode (arrows hidden, texts filled in); okay renames.
    @Test
    public void renameChart() {
        Activity_Chartlist a = startChartlist();
        Chart_Master pie = Meta.chart_list.get(0);
        row(a, 0).btn_change.performClick();
        idle();
        View d = dialogView(a);
        // In edit mode the arrows are invisible rather than gone, so the type cannot be changed.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.dialog_chart_choose_picture_right).getVisibility());
        assertEquals(pie.title, ((EditText) d.findViewById(R.id.dialog_chart_choose_edit_title)).getText().toString());
        fill(d, "Renamed", "new words");
        ok(d);
        // Renaming changes the existing chart in place and adds none.
        assertEquals(1, Meta.chart_list.size());
        assertEquals("Renamed", row(a, 0).lbl_title.getText().toString());
        reload();
        assertEquals(1, Meta.chart_list.size());
        assertTrue(Meta.chart_list.get(0) instanceof Chart_Pie);
        assertEquals("Renamed", Meta.chart_list.get(0).title);
        assertEquals("new words", Meta.chart_list.get(0).description);
    }

    static View snackbarAction(Activity_Chartlist a) {
        // The snackbar appears only once the looper has run, so the test idles before looking for
        // its action.
        idle();
        View v = a.fragment_chartlist.coordinator_lyt.findViewById(R.id.snackbar_action);
        assertNotNull("no snackbar", v);
        return v;
    }

    // J08: delete moves a chart to the trash; Undo brings it back to the list and out of the trash, also
    // after a reload from storage.
    @Test
    public void deleteChartAndUndo() {
        Meta.addChart(TestObjektManager.getTestBarchart(), false);
        Activity_Chartlist a = startChartlist();
        Chart_Master pie = Meta.chart_list.get(0), bar = Meta.chart_list.get(1);
        // A delete click takes the chart off the list and into the trash at once, with no
        // confirmation step.
        row(a, 0).btn_delete.performClick();
        assertEquals(1, a.fragment_chartlist.recyclerView.getAdapter().getItemCount());
        assertEquals(-1, Meta.chart_list.indexOf(pie));
        assertTrue(Meta.deleted_chart_list.contains(pie));

        row(a, 0).btn_delete.performClick();
        assertTrue(Meta.deleted_chart_list.contains(bar));
        // Undo acts on the latest deletion, the bar; the pie stays in the trash, which the counts
        // after reload check.
        snackbarAction(a).performClick();
        assertEquals(0, indexOf(a, bar));
        assertFalse(Meta.deleted_chart_list.contains(bar));
        reload();
        assertEquals(titles(Meta.chart_list).toString(), 1, Meta.chart_list.size());
        assertEquals(Chart_Bar.class, Meta.chart_list.get(0).getClass());
        assertEquals(1, Meta.deleted_chart_list.size());
        assertEquals(Chart_Pie.class, Meta.deleted_chart_list.get(0).getClass());
    }

    // J08: Undo puts the chart back in its row, also where a chart of a folder comes before it in the list,
    // and a chart made while the deleted one is in the trash keeps a file of its own.
    @Test
    public void undoKeepsTheRowAndAChartMadeMeanwhile() {
        Chart_Master folder = Meta.addChart("F", "", Meta.FOLDER, false);
        // Meta.chart_list now reads pie, F, In, B, C, while the rows read pie, F, B, C, so row 3
        // is C although C is at index 4 in Meta.chart_list.
        Meta.addChart("In", "", Meta.BAR, false).setMfolder(folder.order_number);
        Chart_Master b = Meta.addChart("B", "", Meta.BAR, false), c = Meta.addChart("C", "", Meta.BAR, false);
        Activity_Chartlist a = startChartlist();
        row(a, 3).btn_delete.performClick();
        // The copy is made while C is in the trash; the count of six after reload shows it was
        // saved next to C rather than over it.
        row(a, indexOf(a, b)).btn_copy.performClick();
        snackbarAction(a).performClick();
        // C comes back at row 3, where it was before the delete.
        assertEquals(3, indexOf(a, c));
        reload();
        assertEquals(titles(Meta.chart_list).toString(), 6, Meta.chart_list.size());
    }

    // J08: an empty folder is deleted (not to the trash); a folder holding a chart stays, with a toast.
    @Test
    public void deleteFolderOnlyWhenEmpty() {
        Meta.addChart("Full", "", Meta.FOLDER, false);
        Meta.addChart("Empty", "", Meta.FOLDER, false);
        Chart_Folder full = (Chart_Folder) Meta.chart_list.get(1);
        // The starting pie goes into Full, so the main list shows only the two folders.
        Meta.chart_list.get(0).setMfolder(full.order_number);
        Activity_Chartlist a = startChartlist();
        row(a, indexOf(a, full)).btn_delete.performClick();
        assertEquals(a.getString(R.string.folder_is_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.fragment_chartlist.adapter.mItems.size());

        Chart_Master empty = Meta.chart_list.get(2);
        row(a, indexOf(a, empty)).btn_delete.performClick();
        assertEquals(-1, indexOf(a, empty));
        // Still empty: an empty folder is removed outright, not moved to the trash.
        assertTrue(Meta.deleted_chart_list.isEmpty());
        reload();
        // Two remain: the pie and the folder Full.
        assertEquals(titles(Meta.chart_list).toString(), 2, Meta.chart_list.size());
        assertTrue(Meta.deleted_chart_list.isEmpty());
    }

    // J09: the copy button adds an independent copy with its own order number, saved and toasted.
    @Test
    public void copyChart() {
        Activity_Chartlist a = startChartlist();
        Chart_Pie pie = (Chart_Pie) Meta.chart_list.get(0);
        row(a, 0).btn_copy.performClick();
        assertEquals(a.getString(R.string.object_copy), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.fragment_chartlist.recyclerView.getAdapter().getItemCount());
        Chart_Pie copy = (Chart_Pie) Meta.chart_list.get(1);
        assertNotEquals(pie.order_number, copy.order_number);
        copy.getValuelist().remove(0);
        // The original still has its three values, so the copy does not share its value list.
        assertEquals(3, pie.getValuelist().size());
        reload();
        assertEquals(2, Meta.chart_list.size());
        assertEquals(pie.title, Meta.chart_list.get(1).title);
    }

    // Issue 13: each image button of a card has its word over it, in the FrameLayout that holds both, and
    // the word leaves the touches to the button.
    @Test
    public void cardButtonsShowTheirWords() {
        Fragment_Chartlist.ChartHolder h = row(startChartlist(), 0);
        View[] buttons = {h.btn_change, h.btn_delete, h.btn_share, h.btn_copy, h.btn_export, h.btn_convert};
        String[] words = {"Edit", "Delete", "Share", "Copy", "Export", "Convert"};
        for (int i = 0; i < buttons.length; i++) {
            // The word is the second child of the FrameLayout that holds the button; it is not
            // clickable, so touches reach the button under it.
            View word = ((android.view.ViewGroup) buttons[i].getParent()).getChildAt(1);
            assertEquals(words[i], ((TextView) word).getText().toString());
            assertFalse(word.isClickable());
        }
    }
}
