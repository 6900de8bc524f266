/*
 * Tests the trash bin screen. Each test fills Meta's lists by adding and deleting charts, starts
 * Activity_Trashbin, and reads rows back through the fragment's adapter and its RecyclerView
 * holders. One test restores a pie that was moved into a folder: it must return to the main list,
 * lose its deleted file, and still reload as a pie with three values. The other test empties the
 * bin through the menu and the confirmation dialog: no deleted file may remain, and the one active
 * chart must survive a reload. Before each test the chosen folder is reset to the main one, so the
 * display checks do not depend on an earlier test.
 */
package obranor.chartmakerpro;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Really_Clean_Trashbin;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43 list and restore trashed charts, J44 empty the trash bin. */
public class TrashbinTest extends AppTest {

    @Before
    public void mainFolder() {
        Meta.folder_chosen = Meta.FOLDER_MAIN;
    }

    private static Activity_Trashbin startTrashbin() {
        Activity_Trashbin activity = Robolectric.buildActivity(Activity_Trashbin.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The list is laid out 20000 pixels tall so every row gets a bound holder.
        // findViewHolderForAdapterPosition returns null for a position without one.
        layOut(activity.fragment_trashbin.recyclerView, 1080, 20000);
        return activity;
    }

    private static Fragment_Trashbin.ChartHolder row(Activity_Trashbin activity, Chart_Master chart) {
        // indexOf compares with equals. A chart that is not in the adapter gives -1 and fails here
        // with its title, rather than later on a null holder.
        int position = activity.fragment_trashbin.mAdapter.mItems.indexOf(chart);
        assertTrue(chart.title + " listed", position >= 0);
        return (Fragment_Trashbin.ChartHolder) activity.fragment_trashbin.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static boolean fileExists(String name) {
        // fileList() gives the names in the app's private files directory, so the check is by file
        // name only.
        return Arrays.asList(Meta.getContext().fileList()).contains(name);
    }

    @Test
    public void trashedChartsAreListedWithPreviewsAndOneIsRestored() {
        // The pie is moved into a folder before it is deleted, so the restore can show that it
        // lands in the main list and not in its old folder.
        Chart_Master folder = Meta.addChart("Folder", "", Meta.FOLDER, false);
        Chart_Master pie = Meta.chart_list.get(0);
        pie.setMfolder(folder.order_number);
        Chart_Master bar = Meta.addChart("Bar", "", Meta.BAR, false);
        Chart_Master line = Meta.addChart("Line", "", Meta.LINE, false);
        Chart_Master bubble = Meta.addChart("Bubble", "", Meta.BUBBLE, false);
        Chart_Master radar = Meta.addChart("Radar", "", Meta.RADAR, false);
        Chart_Master xy = Meta.addChart("XY", "", Meta.XY, false);
        // One chart of each previewed type is deleted, so every holder class is checked below.
        for (Chart_Master chart : new Chart_Master[]{pie, bar, line, bubble, radar, xy}) {
            Meta.deleteChart(chart);
        }
        Activity_Trashbin activity = startTrashbin();

        assertEquals(6, activity.fragment_trashbin.mAdapter.getItemCount());
        Fragment_Trashbin.PieChartHolder pieRow = (Fragment_Trashbin.PieChartHolder) row(activity, pie);
        assertEquals(pie.title, pieRow.lbl_title.getText().toString());
        // The pie preview holds one entry per stored value, which is three for the example pie.
        assertEquals(3, pieRow.mChart.getData().getDataSet().getEntries().size());
        assertNotNull(((Fragment_Trashbin.BarChartHolder) row(activity, bar)).mChart.getData());
        assertNotNull(((Fragment_Trashbin.LineChartHolder) row(activity, line)).mChart.getData());
        assertNotNull(((Fragment_Trashbin.BubbleChartHolder) row(activity, bubble)).mChart.getBubbleChartData());
        assertNotNull(((Fragment_Trashbin.RadarChartHolder) row(activity, radar)).mChart.getData());
        assertNotNull(((Fragment_Trashbin.XYChartHolder) row(activity, xy)).mChart.getData());
        assertEquals("XY", row(activity, xy).lbl_title.getText().toString());

        pieRow.buttonRestore.performClick();
        // Idling after the click lets the toast and the adapter update happen before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.chart_restored_to_main), ShadowToast.getTextOfLatestToast());
        assertEquals(5, activity.fragment_trashbin.mAdapter.getItemCount());
        assertFalse(activity.fragment_trashbin.mAdapter.mItems.contains(pie));
        assertTrue("back in the main list, not in its old folder", Meta.getChartsForDisplay().contains(pie));
        // The test builds the deleted file's name by joining DELETED_PREFIX, save_prefix and
        // order_number with underscores, and that file must be gone after the restore.
        assertFalse(fileExists(SpeicherLadeManager.DELETED_PREFIX + "_" + pie.save_prefix + "_" + pie.order_number));

        // Reloading both lists from files shows the restore reached storage and not only memory.
        // The pie must come back under the same order number, in the main folder, with its three
        // values, and five charts must stay trashed.
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        SpeicherLadeManager.completeLoadDeletedCharts(Meta.getContext());
        Chart_Master restored = Meta.getChartbyOrdernumber(pie.order_number);
        assertTrue(restored instanceof Chart_Pie);
        assertEquals(Meta.FOLDER_MAIN, restored.getMfolder());
        assertEquals(3, ((Chart_Pie) restored).getValuelist().size());
        assertEquals(5, Meta.deleted_chart_list.size());
    }

    @Test
    public void emptyingTheTrashRemovesTheChartsAndTheirFiles() {
        // The one chart present at the start stays active; only the two charts added here are
        // trashed.
        Chart_Master kept = Meta.chart_list.get(0);
        Chart_Master bar = Meta.addChart("Bar", "", Meta.BAR, false);
        Chart_Master line = Meta.addChart("Line", "", Meta.LINE, false);
        Meta.deleteChart(bar);
        Meta.deleteChart(line);
        Activity_Trashbin activity = startTrashbin();
        assertEquals(2, activity.fragment_trashbin.mAdapter.getItemCount());

        shadowOf(activity).clickMenuItem(R.id.removeall);
        ShadowLooper.idleMainLooper();
        // The dialog is found by its tag, and its title is checked to confirm it is the
        // clean-trash prompt before its button is pressed.
        Dialog_Really_Clean_Trashbin dialog = (Dialog_Really_Clean_Trashbin) activity.getSupportFragmentManager().findFragmentByTag("Dialog Trashbin");
        assertEquals(activity.getString(R.string.really_clean_trashbin_header),
                dialog.getDialog().<TextView>findViewById(R.id.dialog_showtext_title).getText().toString());
        dialog.getDialog().findViewById(R.id.dialog_showtext_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.really_clean_trashbin_confirmed_toast), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Dialog Trashbin"));
        assertEquals(0, activity.fragment_trashbin.mAdapter.getItemCount());
        // No remaining file name may contain DELETED_PREFIX anywhere, so a leftover file from
        // either trashed chart fails with its name.
        for (String name : Meta.getContext().fileList()) {
            assertFalse(name, name.contains(SpeicherLadeManager.DELETED_PREFIX));
        }
        // Reloading from files shows the emptying reached storage: no deleted charts remain, and
        // only the kept chart is active, under its own order number.
        SpeicherLadeManager.completeLoadDeletedCharts(Meta.getContext());
        assertEquals(0, Meta.deleted_chart_list.size());
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        assertEquals(1, Meta.chart_list.size());
        assertEquals(kept.order_number, Meta.chart_list.get(0).order_number);
    }
}
