/*
 * Robolectric tests that drive the radar chart editor through its three tabs: 0 is the expandable
 * list of datasets and their values, 1 is the diagram and 2 is the settings page. create()
 * registers a test chart in Meta as the chosen chart, and start() builds the editor from it, so
 * tests that reshape the chart call the two separately with their edits in between. Each action is
 * checked on the rows shown and on a saved copy reloaded through reloaded(). The tests cover the
 * first (master) dataset's rules and the free limits that Meta.PROVERSION lifts.
 */
package obranor.chartmakerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obranor.chartmakerpro.Chart_Radar.Radar_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Radar;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.TestObjektManager;

import static org.junit.Assert.*;

/** Radar editor: J30 datasets, J31 values, J32 drag, J33 settings, and the master/limit rules. */
public class RadarEditorTest extends AppTest {

    /**
     * The editor under test; it is replaced on every start().
     */
    Radar_Activity_SwipeViewHolder activity;
    /**
     * The chart the editor edits; tests compare it with the reloaded copy to check live objects as
     * well as saved state.
     */
    Chart_Radar chart;

    /**
     * For tests that use the test chart unchanged.
     */
    void open() {
        create();
        start();
    }

    void create() {
        chart = TestObjektManager.getTestRadarchart();
        Meta.addChart(chart, false);
        // start() builds the editor after this, so the chosen chart must be set first.
        Meta.chart_chosen = chart;
    }

    void start() {
        activity = Robolectric.buildActivity(Radar_Activity_SwipeViewHolder.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks the chart up again by its order_number, so the assertions read saved state rather than
     * the live object.
     */
    Chart_Radar reloaded() {
        return reloadedChart(activity, Chart_Radar.class, chart.order_number, "radar chart not saved");
    }

    /**
     * Idling after the switch lets the chosen tab's fragment create its view before page() reads
     * it.
     */
    void selectTab(int i) {
        activity.getSupportActionBar().setSelectedNavigationItem(i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void datasetsAddExpandColourOptionsCopyAndDeleteWithUndoAreSaved() {
        open();
        // The test chart has two datasets, shown as two collapsed group rows.
        assertEquals(2, datasetRowCount(activity));
        click(page(activity, 0).getView(), R.id.fragment_chartlist_fab);
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, datasetRowCount(activity));

        // Expanding group 0 adds one row per value of dataset 0; collapsing it again removes them.
        click(datasetRow(activity, 0), R.id.indicator);
        assertEquals(3 + chart.datasetlist.get(0).valuelist.size(), datasetRowCount(activity));
        click(datasetRow(activity, 0), R.id.indicator);
        assertEquals(3, datasetRowCount(activity));

        click(datasetRow(activity, 1), R.id.view_dataset_btn_color);
        // The colour dialog is tagged "fuu"; the colour the picker reports back is compared, not
        // the literal that was set.
        ColorPicker picker = dialog(activity, "fuu").findViewById(R.id.picker);
        picker.setColor(0xFF1030C0);
        int picked = picker.getColor();
        click(dialog(activity, "fuu"), R.id.dialog_choosename_okay);
        assertEquals(picked, (int) reloaded().datasetlist.get(1).color);

        // Covers both the master (group 0) and an ordinary dataset (group 1).
        for (int group : new int[]{0, 1}) {
            click(datasetRow(activity, group), R.id.view_dataset_btn_change);
            ((EditText) dialog(activity, "choosename").findViewById(R.id.value_title_edit)).setText("Team " + group);
            click(dialog(activity, "choosename"), R.id.btn_fill_area);
            // The fourth colour swatch is saved as R.color.red_1.
            click(dialog(activity, "choosename"), R.id.value_color_4);
            click(dialog(activity, "choosename"), R.id.dialog_value_okay);
            Dataset_Radar saved = reloaded().datasetlist.get(group);
            assertEquals("Team " + group, saved.title);
            assertTrue(saved.isFill_area());
            assertEquals(activity.getResources().getColor(R.color.red_1), (int) saved.color);
        }

        click(datasetRow(activity, 2), R.id.view_dataset_btn_delete);
        assertEquals(2, reloaded().datasetlist.size());
        assertEquals(2, datasetRowCount(activity));
        undo(activity);
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, datasetRowCount(activity));

        // After the deletion is redone, the copy of dataset 1 lands at index 2 with the same title
        // but with value objects of its own, as assertNotSame shows.
        click(datasetRow(activity, 2), R.id.view_dataset_btn_delete);
        click(datasetRow(activity, 1), R.id.view_dataset_btn_copy);
        assertEquals("Team 1", reloaded().datasetlist.get(2).title);
        assertNotSame(chart.datasetlist.get(1).valuelist.get(0), chart.datasetlist.get(2).valuelist.get(0));
    }

    @Test
    public void valuesAddEditStepCopyAndDeleteWithUndoAreSaved() {
        create();
        // Removes values 1 to 4; the test chart's five values leave one, and after one add there
        // are two.
        chart.datasetlist.get(0).valuelist.subList(1, 5).clear();
        chart.datasetlist.get(0).valuelist.get(0).label = "Speed";
        start();
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        assertEquals(10f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);
        // Adding expands group 0: rows are group 0, its two values and the collapsed group 1, so
        // row 1 is Speed and row 2 is the new value.
        assertEquals(1 + 2 + 1, datasetRowCount(activity));

        // Holding plus steps the typed weight; cancel keeps the stored one.
        click(datasetRow(activity, 2), R.id.btn_chartvalue_title);
        ((EditText) dialog(activity, "choosename").findViewById(R.id.dialog_value_options_line_edit_weight)).setText("3");
        // One plus step on the typed weight 3 gives "4.0"; cancelling leaves the stored weight at
        // 10.
        hold(dialog(activity, "choosename").findViewById(R.id.dialog_value_options_radar_btn_plus), 0);
        assertEquals("4.0", ((EditText) dialog(activity, "choosename").findViewById(R.id.dialog_value_options_line_edit_weight)).getText().toString());
        click(dialog(activity, "choosename"), R.id.dialog_value_cancel);
        assertEquals(10f, chart.datasetlist.get(0).valuelist.get(1).weight, 0);

        click(datasetRow(activity, 2), R.id.btn_chartvalue_title);
        ((EditText) dialog(activity, "choosename").findViewById(R.id.dialog_value_options_line_edit_title)).setText("Power");
        ((EditText) dialog(activity, "choosename").findViewById(R.id.dialog_value_options_line_edit_weight)).setText("7.5");
        // The plus click applies to the typed 7.5, so OK saves 8.5.
        click(dialog(activity, "choosename"), R.id.dialog_value_options_radar_btn_plus);
        click(dialog(activity, "choosename"), R.id.dialog_value_okay);
        Value_Radar power = reloaded().datasetlist.get(0).valuelist.get(1);
        assertEquals("Power", power.getTitle());
        assertEquals(8.5f, power.weight, 0);

        float speed = chart.datasetlist.get(0).valuelist.get(0).weight;
        // The row buttons change weight in steps of 1: Speed gains 2, and Power drops from 8.5 to
        // 7.5.
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_add);
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_add);
        click(datasetRow(activity, 2), R.id.view_line_chartvalue_minus);
        assertEquals(speed + 2, reloaded().datasetlist.get(0).valuelist.get(0).weight, 0);
        assertEquals(7.5f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);

        // The copy is inserted straight after its source, so Speed's copy is at index 1 and Power
        // moves to index 2.
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_copy);
        Chart_Radar r = reloaded();
        assertEquals(3, r.datasetlist.get(0).valuelist.size());
        assertEquals("Speed", r.datasetlist.get(0).valuelist.get(1).getTitle());
        assertEquals("Power", r.datasetlist.get(0).valuelist.get(2).getTitle());

        // Row 3 is now Power at value index 2; undo puts it back in the same place.
        click(datasetRow(activity, 3), R.id.view_line_chartvalue_delete);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        undo(activity);
        assertEquals("Power", reloaded().datasetlist.get(0).valuelist.get(2).getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void draggingReordersDatasetsBelowTheMasterAndValuesWithinTheirDataset() throws Exception {
        create();
        // A third dataset gives group 2 a place to move to at position 1.
        chart.datasetlist.add(new Dataset_Radar("Third", 0xFF00FF00, true));
        start();
        Dataset_Radar master = chart.datasetlist.get(0), second = chart.datasetlist.get(1);
        // The drag callbacks are called directly on the list page's private adapter instead of
        // simulating touch gestures.
        Field f = page(activity, 0).getClass().getDeclaredField("mAdapter");
        f.setAccessible(true);
        ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> a =
                (ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>) f.get(page(activity, 0));

        // Groups can be dropped only in 1..2, so nothing can take the master's position 0.
        ItemDraggableRange groups = a.onGetGroupItemDraggableRange(null, 2);
        assertEquals(1, groups.getStart());
        assertEquals(2, groups.getEnd());
        // Values of group 1 are confined to that group's own range, here 1..1.
        ItemDraggableRange children = a.onGetChildItemDraggableRange(null, 1, 0);
        assertEquals(1, children.getStart());
        assertEquals(1, children.getEnd());

        datasetRow(activity, 0);
        RecyclerView.ViewHolder masterRow = ((RecyclerView) page(activity, 0).getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(0);
        View handle = masterRow.itemView.findViewById(R.id.view_dataset_indicator);
        View bg = masterRow.itemView.findViewById(R.id.view_dataset_background);
        // A touch on the master's drag handle, offset one pixel inside it, is refused with the
        // move_masterdataset toast.
        assertFalse(a.onCheckGroupCanStartDrag(masterRow, 0, bg.getLeft() + handle.getLeft() + 1, bg.getTop() + handle.getTop() + 1));
        assertEquals(activity.getString(R.string.move_masterdataset), ShadowToast.getTextOfLatestToast());

        // Moving group 2 to 1 renumbers the row labels ("Dataset 2: Third"), keeps the master
        // object first and pushes the old second dataset to index 2.
        a.onMoveGroupItem(2, 1);
        a.onGroupDragFinished(2, 1, true);
        assertEquals("Dataset 2: Third", ((TextView) datasetRow(activity, 1).findViewById(R.id.view_dataset_lbl_title)).getText().toString());
        assertEquals("Third", reloaded().datasetlist.get(1).title);
        assertSame(master, chart.datasetlist.get(0));
        assertSame(second, chart.datasetlist.get(2));

        Value_Radar first = master.valuelist.get(0);
        // Within group 0, child 0 moves to index 3 as the same object, and the new order is saved.
        a.onMoveChildItem(0, 0, 0, 3);
        assertSame(first, master.valuelist.get(3));
        assertEquals(first.getTitle(), reloaded().datasetlist.get(0).valuelist.get(3).getTitle());
    }

    // A radar CSV whose values name no dataset imports as a chart without datasets; its editor still opens and
    // draws the diagram, with the one empty placeholder set.
    @Test
    public void chartWithoutDatasetsDrawsItsDiagram() {
        chart = (Chart_Radar) ExportImportManager.stringsToChart(new ArrayList<>(Arrays.asList("h", "value_radar;a;4")));
        assertTrue(chart.datasetlist.isEmpty());
        Meta.addChart(chart, false);
        Meta.chart_chosen = chart;
        start();
        selectTab(1);
        // Even with no datasets, the diagram gets exactly one data set.
        assertEquals(1, ((RadarChart) page(activity, 1).getView().findViewById(R.id.radarchart_chartview_chart)).getData().getDataSets().size());
    }

    @Test
    public void settingsTabSavesAxesSizesLegendColoursAndBackgroundAndTheDiagramShowsThem() {
        open();
        selectTab(2);
        View s = page(activity, 2).getView();

        // Each field opens a chooser, and choose() picks the entry with the given text.
        click(s, R.id.description_editText);
        choose(activity, "20");
        click(s, R.id.legend_editText);
        choose(activity, "15");
        click(s, R.id.count_editText);
        choose(activity, "4");
        click(s, R.id.xaxissize_editText);
        choose(activity, "9");
        Chart_Radar r = reloaded();
        assertEquals(20, r.textsize_description);
        assertEquals(15, r.textsize_legend);
        assertEquals(4, r.legend_count);
        assertEquals(9, r.textsize_xaxis);

        // The axis button turns the x-axis off and leaves the y-axis on.
        click(s, R.id.button_xaxis);
        click(s, R.id.button_background_color);
        ColorPicker bgPicker = dialog(activity, "fuu").findViewById(R.id.picker);
        bgPicker.setColor(0xFFE0E040);
        int background = bgPicker.getColor();
        click(dialog(activity, "fuu"), R.id.dialog_choosename_okay);
        // The legend picker sits on the page itself and has no OK step; the check after switching
        // tabs shows the colour has been saved by then.
        ColorPicker legend = s.findViewById(R.id.picker_legend);
        legend.setColor(0xFF2040A0);
        int legendColour = legend.getColor();

        selectTab(1);
        r = reloaded();
        assertFalse(r.xaxis_activated);
        assertTrue(r.yaxis_activated);
        assertEquals(background, (int) r.getBackground_color());
        assertEquals(legendColour, r.textcolor_legend);

        View diagram = page(activity, 1).getView();
        assertFalse(((RadarChart) diagram.findViewById(R.id.radarchart_chartview_chart)).getXAxis().isEnabled());
        TextView description = diagram.findViewById(R.id.radarchart_chartview_description);
        // The cast reads the description field as declared on Chart_Master.
        assertEquals(((Chart_Master) chart).description, description.getText().toString());
        // The text size in pixels divided by scaledDensity gives back the chosen 20 sp.
        assertEquals(20f, description.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void freeLimitsOfDatasetsAndValuesOpenTheBillingDialogUntilPro() {
        open();
        View list = page(activity, 0).getView();
        // One add to the two-dataset test chart reaches PRO_DATASET_RADAR + 1; the next add and a
        // copy each open the billing dialog and change nothing.
        click(list, R.id.fragment_chartlist_fab);
        assertEquals(Meta.PRO_DATASET_RADAR + 1, reloaded().datasetlist.size());
        click(list, R.id.fragment_chartlist_fab);
        closeBilling(activity);
        click(datasetRow(activity, 1), R.id.view_dataset_btn_copy);
        closeBilling(activity);
        assertEquals(Meta.PRO_DATASET_RADAR + 1, reloaded().datasetlist.size());

        Dataset_Radar master = chart.datasetlist.get(0);
        while (master.valuelist.size() < Meta.PRO_VALUE_RADAR) master.valuelist.add(new Value_Radar(1));
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertFalse(billingShown(activity));
        assertEquals(Meta.PRO_VALUE_RADAR + 1, reloaded().datasetlist.get(0).valuelist.size());
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        closeBilling(activity);
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_copy);
        closeBilling(activity);
        assertEquals(Meta.PRO_VALUE_RADAR + 1, reloaded().datasetlist.get(0).valuelist.size());

        // Setting the static flag lifts both limits at once, so each count goes one past the free
        // maximum.
        Meta.PROVERSION = true;
        click(list, R.id.fragment_chartlist_fab);
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertFalse(billingShown(activity));
        assertEquals(Meta.PRO_DATASET_RADAR + 2, reloaded().datasetlist.size());
        assertEquals(Meta.PRO_VALUE_RADAR + 2, reloaded().datasetlist.get(0).valuelist.size());
    }

    @Test
    public void otherDatasetsCannotOutgrowTheMasterWhichCannotBeDeletedAndTrimsThemOnDelete() {
        create();
        // Makes dataset 1 one value shorter than the master and gives the third dataset only its
        // first two values, so each of them has room to grow.
        chart.datasetlist.get(1).valuelist.remove(4);
        Dataset_Radar shorter = new Dataset_Radar("Short", 0xFF00FF00, true);
        shorter.valuelist.subList(2, 5).clear();
        chart.datasetlist.add(shorter);
        start();
        int masterCount = chart.datasetlist.get(0).valuelist.size();
        // The master cannot be deleted: its delete button is hidden while other datasets show
        // theirs.
        assertEquals(View.INVISIBLE, datasetRow(activity, 0).findViewById(R.id.view_dataset_btn_delete).getVisibility());
        assertEquals(View.VISIBLE, datasetRow(activity, 1).findViewById(R.id.view_dataset_btn_delete).getVisibility());

        // One add fills dataset 1 up to masterCount; a further add, or a copy of one of its
        // values, is refused with the cant_have_more_values_than_master toast.
        click(datasetRow(activity, 1), R.id.view_dataset_btn_add);
        assertEquals(masterCount, reloaded().datasetlist.get(1).valuelist.size());
        click(datasetRow(activity, 1), R.id.view_dataset_btn_add);
        assertEquals(activity.getString(R.string.cant_have_more_values_than_master), ShadowToast.getTextOfLatestToast());
        click(datasetRow(activity, 2), R.id.view_line_chartvalue_copy);
        assertEquals(activity.getString(R.string.cant_have_more_values_than_master), ShadowToast.getTextOfLatestToast());
        assertEquals(masterCount, chart.datasetlist.get(1).valuelist.size());
        // A non-master value shows its 1-based position and the title of the master's value at the
        // same index.
        assertEquals("2: " + chart.datasetlist.get(0).valuelist.get(1).getTitle(),
                ((TextView) datasetRow(activity, 3).findViewById(R.id.btn_chartvalue_title)).getText().toString());

        click(datasetRow(activity, 3), R.id.btn_chartvalue_title);
        EditText title = dialog(activity, "choosename").findViewById(R.id.dialog_value_options_line_edit_title);
        // Titles can be edited only in the master: the field takes no focus, and tapping it shows
        // only_in_masterdata.
        assertFalse(title.isFocusable());
        title.performClick();
        assertEquals(activity.getString(R.string.only_in_masterdata), ShadowToast.getTextOfLatestToast());
        click(dialog(activity, "choosename"), R.id.dialog_value_cancel);

        click(datasetRow(activity, 0), R.id.indicator);
        // Snapshot copies of the other datasets' value lists, taken before the master's first
        // value (row 1 once expanded) is deleted.
        List<Value_Radar> second = new ArrayList<>(chart.datasetlist.get(1).valuelist), third = new ArrayList<>(shorter.valuelist);
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_delete);
        Chart_Radar r = reloaded();
        assertEquals(masterCount - 1, r.datasetlist.get(0).valuelist.size());
        assertEquals(masterCount - 1, r.datasetlist.get(1).valuelist.size());
        // deleting the master's first value drops the first value of every other dataset; undo restores all
        assertEquals(second.subList(1, masterCount), chart.datasetlist.get(1).valuelist);
        assertEquals(third.subList(1, 2), shorter.valuelist);
        undo(activity);
        assertEquals(second, chart.datasetlist.get(1).valuelist);
        assertEquals(third, shorter.valuelist);
        assertEquals(masterCount, reloaded().datasetlist.get(1).valuelist.size());
    }

    // The master's row, scrolled off and reused for another dataset, has its delete button enabled again.
    @Test
    public void masterRowReusedForAnotherDatasetCanDeleteIt() {
        create();
        // Twenty extra datasets make the list taller than the 600-pixel viewport, so rows scroll
        // off and get reused.
        for (int i = 0; i < 20; i++) chart.datasetlist.add(new Dataset_Radar("More", 0xFF00FF00, false));
        start();
        RecyclerView list = layOut(page(activity, 0).getView().findViewById(R.id.recycler_view), 1080, 600);
        View masterRow = list.findViewHolderForAdapterPosition(0).itemView;
        // Scrolls in 100-pixel steps, at most 50 times, until the master's row view is rebound to
        // a later position.
        for (int i = 0; i < 50 && list.getChildAdapterPosition(masterRow) <= 0; i++) list.scrollBy(0, 100);
        assertTrue(list.getChildAdapterPosition(masterRow) > 0);
        assertTrue(masterRow.findViewById(R.id.view_dataset_btn_delete).isEnabled());
    }
}
