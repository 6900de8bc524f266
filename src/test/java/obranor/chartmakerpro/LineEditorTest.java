/*
 * Robolectric tests for the line chart editor, whose pages are chosen by action bar navigation
 * index: 0 is the dataset and value list, 1 the diagram, 2 the settings. Each test adds a test
 * line chart to Meta, makes it the chosen chart and builds the activity. It then clicks views in
 * rows and dialogs through helpers from AppTest, and checks both the in-memory chart and a copy
 * reloaded from storage. create and start are separate, so a test can change the chart before the
 * activity exists and can build a fresh activity later. The tests cover add, copy, delete with
 * undo, drag ranges, a rotation, free-version limits and the fallbacks for bad input.
 */
package obranor.chartmakerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import obranor.chartmakerpro.Chart_Line.Line_Activity_SwipeViewHolder;
import obranor.chartmakerpro.ConversionManager.ConversionManager;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Value_Line;
import obranor.chartmakerpro.Support.TestObjektManager;

import static org.junit.Assert.*;

/** Line editor: J26 datasets, J27 values, J28 drag, J29 settings, and the dataset/value rules. */
public class LineEditorTest extends AppTest {

    /**
     * Kept so a test can recreate the activity as a rotation does.
     */
    ActivityController<Line_Activity_SwipeViewHolder> controller;
    Line_Activity_SwipeViewHolder activity;
    Chart_Line chart;

    void open() {
        create();
        start();
    }

    void create() {
        // Each call makes a new test chart, so tests do not share chart objects.
        chart = TestObjektManager.getTestLinechart();
        Meta.addChart(chart, false);
        Meta.chart_chosen = chart;
    }

    void start() {
        // setup runs the activity through resume; idling the looper then finishes the posted
        // fragment work.
        controller = Robolectric.buildActivity(Line_Activity_SwipeViewHolder.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    Chart_Line reloaded() {
        // Reloads from storage by order_number and fails with the given message if the chart is
        // not found.
        return reloadedChart(activity, Chart_Line.class, chart.order_number, "line chart not saved");
    }

    View dialog() {
        // Most editor dialogs share the tag "choosename".
        return dialog(activity, "choosename");
    }

    @SuppressWarnings("unchecked")
    ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> adapter() throws Exception {
        // The list page keeps its adapter in the private field mAdapter, so it is read by
        // reflection; page is looked up twice, once for the class and once for the instance.
        Field f = page(activity, 0).getClass().getDeclaredField("mAdapter");
        f.setAccessible(true);
        return (ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>) f.get(page(activity, 0));
    }

    @Test
    public void datasetsAddExpandColourOptionsCopyAndDeleteWithUndoAreSaved() {
        open();
        // The test chart has two datasets; the add button appends a third titled "Dataset" and
        // saves it at once.
        assertEquals(2, datasetRowCount(activity));
        click(page(activity, 0).getView(), R.id.fragment_chartlist_fab);
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, datasetRowCount(activity));

        // Expanding dataset 0 adds one row per value of that dataset, and collapsing removes them
        // again.
        click(datasetRow(activity, 0), R.id.indicator);
        assertEquals(3 + chart.datasetlist.get(0).valuelist.size(), datasetRowCount(activity));
        click(datasetRow(activity, 0), R.id.indicator);
        assertEquals(3, datasetRowCount(activity));

        // The colour dialog is tagged "fuu". The saved colour is compared with what the picker
        // reports after setColor, not with the literal passed in.
        click(datasetRow(activity, 1), R.id.view_dataset_btn_color);
        ColorPicker picker = dialog(activity, "fuu").findViewById(R.id.picker);
        picker.setColor(0xFF1030C0);
        int picked = picker.getColor();
        click(dialog(activity, "fuu"), R.id.dialog_choosename_okay);
        assertEquals(picked, (int) reloaded().datasetlist.get(1).color);

        // In the change dialog, the title, the cubic toggle and colour swatch 4 are set; swatch 4
        // is saved as the red_1 colour.
        click(datasetRow(activity, 1), R.id.view_dataset_btn_change);
        ((EditText) dialog().findViewById(R.id.value_title_edit)).setText("Costs");
        click(dialog(), R.id.btn_draw_cubic);
        click(dialog(), R.id.value_color_4);
        click(dialog(), R.id.dialog_value_okay);
        Dataset_Line saved = reloaded().datasetlist.get(1);
        assertEquals("Costs", saved.title);
        assertTrue(saved.isDraw_cubic());
        assertEquals(activity.getResources().getColor(R.color.red_1), (int) saved.color);

        // A delete is saved at once; undo restores the dataset in storage and in the list.
        click(datasetRow(activity, 2), R.id.view_dataset_btn_delete);
        assertEquals(2, reloaded().datasetlist.size());
        assertEquals(2, datasetRowCount(activity));
        undo(activity);
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, datasetRowCount(activity));

        // Dataset 1 ("Costs") is copied to the end after the delete, so there are 3 datasets. The
        // copy's values are separate objects, not shared with the source.
        click(datasetRow(activity, 2), R.id.view_dataset_btn_delete);
        click(datasetRow(activity, 1), R.id.view_dataset_btn_copy);
        assertEquals("Costs", reloaded().datasetlist.get(2).title);
        assertNotSame(chart.datasetlist.get(1).valuelist.get(0), chart.datasetlist.get(2).valuelist.get(0));
        assertEquals(3, reloaded().datasetlist.size());
    }

    // A flag turned off, then a rotation: the rebuilt dialog shows the stored flag and okay sends that.
    @Test
    public void datasetDialogRebuiltByRotationSendsWhatItShows() {
        open();
        click(datasetRow(activity, 1), R.id.view_dataset_btn_change);
        click(dialog(), R.id.btn_show_legend);
        // recreate returns a new instance, so the field is replaced and later helpers use the
        // rebuilt activity and its dialog.
        activity = controller.recreate().get();
        click(dialog(), R.id.btn_draw_cubic);
        click(dialog(), R.id.dialog_value_okay);
        assertTrue(reloaded().datasetlist.get(1).isDraw_cubic());
        assertTrue(reloaded().datasetlist.get(1).show_in_legend);
    }

    @Test
    public void valuesAddEditStepCopyAndDeleteWithUndoAreSaved() {
        open();
        // The value list is changed in memory before any click, so the master holds only "Jan"
        // with weight 5; the add creates a second value with weight 10.
        chart.datasetlist.get(0).valuelist.clear();
        chart.datasetlist.get(0).valuelist.add(new Value_Line("Jan", 5));
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        assertEquals(10f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);
        // Rows after the add: the master header, its 2 expanded values and the second dataset's
        // header.
        assertEquals(1 + 2 + 1, datasetRowCount(activity));

        // Holding plus steps the typed weight; cancel keeps the stored one.
        click(datasetRow(activity, 2), R.id.btn_chartvalue_title);
        ((EditText) dialog().findViewById(R.id.dialog_value_options_line_edit_weight)).setText("3");
        // Holding plus steps the typed 3 to 4.0 in the field only.
        hold(dialog().findViewById(R.id.dialog_value_options_line_btn_plus), 0);
        assertEquals("4.0", ((EditText) dialog().findViewById(R.id.dialog_value_options_line_edit_weight)).getText().toString());
        click(dialog(), R.id.dialog_value_cancel);
        assertEquals(10f, chart.datasetlist.get(0).valuelist.get(1).weight, 0);

        click(datasetRow(activity, 2), R.id.btn_chartvalue_title);
        ((EditText) dialog().findViewById(R.id.dialog_value_options_line_edit_title)).setText("Feb");
        ((EditText) dialog().findViewById(R.id.dialog_value_options_line_edit_weight)).setText("7.5");
        // A typed 7.5 plus one press becomes 8.5 when okay is pressed.
        click(dialog(), R.id.dialog_value_options_line_btn_plus);
        click(dialog(), R.id.dialog_value_okay);
        Value_Line feb = reloaded().datasetlist.get(0).valuelist.get(1);
        assertEquals("Feb", feb.getTitle());
        assertEquals(8.5f, feb.weight, 0);

        // Row 1 is Jan (5) and row 2 is Feb (8.5): two presses give 7 and one minus gives 7.5, so
        // each step is 1.
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_add);
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_add);
        click(datasetRow(activity, 2), R.id.view_line_chartvalue_minus);
        assertEquals(7f, reloaded().datasetlist.get(0).valuelist.get(0).weight, 0);
        assertEquals(7.5f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);

        // The copy of Jan is inserted right after it, which pushes Feb to index 2.
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_copy);
        Chart_Line r = reloaded();
        assertEquals(3, r.datasetlist.get(0).valuelist.size());
        assertEquals("Jan", r.datasetlist.get(0).valuelist.get(1).getTitle());
        assertEquals("Feb", r.datasetlist.get(0).valuelist.get(2).getTitle());

        // Row 3 is now Feb at value index 2; undo puts it back at the same index.
        click(datasetRow(activity, 3), R.id.view_line_chartvalue_delete);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        undo(activity);
        assertEquals("Feb", reloaded().datasetlist.get(0).valuelist.get(2).getTitle());
    }

    @Test
    public void draggingReordersDatasetsBelowTheMasterAndValuesWithinTheirDataset() throws Exception {
        open();
        // Added straight to the list the adapter reads, so the drag calls below act on three
        // datasets.
        chart.datasetlist.add(new Dataset_Line("Third", 0xFF00FF00, true));
        Dataset_Line master = chart.datasetlist.get(0), second = chart.datasetlist.get(1);
        ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> a = adapter();

        // With 3 groups the draggable range is 1..2, which keeps the master at position 0. The
        // child range is in group positions, so a value of group 1 may only land in group 1.
        ItemDraggableRange groups = a.onGetGroupItemDraggableRange(null, 2);
        assertEquals(1, groups.getStart());
        assertEquals(2, groups.getEnd());
        ItemDraggableRange children = a.onGetChildItemDraggableRange(null, 1, 0);
        assertEquals(1, children.getStart());
        assertEquals(1, children.getEnd());

        RecyclerView.ViewHolder masterRow = ((RecyclerView) page(activity, 0).getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(0);
        datasetRow(activity, 0);
        View handle = masterRow.itemView.findViewById(R.id.view_dataset_indicator);
        View bg = masterRow.itemView.findViewById(R.id.view_dataset_background);
        // The point is one pixel inside the master's drag handle, offset by the background's
        // position; the drag is refused with a toast.
        assertFalse(a.onCheckGroupCanStartDrag(masterRow, 0, bg.getLeft() + handle.getLeft() + 1, bg.getTop() + handle.getTop() + 1));
        assertEquals(activity.getString(R.string.move_masterdataset), ShadowToast.getTextOfLatestToast());

        // Dataset 2 moved to position 1: the label is renumbered, the new order is saved, the
        // master stays first, and the old second dataset shifts to 2.
        a.onMoveGroupItem(2, 1);
        a.onGroupDragFinished(2, 1, true);
        assertEquals("Dataset 2: Third", ((TextView) datasetRow(activity, 1).findViewById(R.id.view_dataset_lbl_title)).getText().toString());
        Chart_Line r = reloaded();
        assertEquals("Third", r.datasetlist.get(1).title);
        assertSame(master, chart.datasetlist.get(0));
        assertSame(second, chart.datasetlist.get(2));

        Value_Line first = master.valuelist.get(0);
        // Moves value 0 of group 0 to position 2 in the same group; the same object is found
        // there, and the saved weight matches.
        a.onMoveChildItem(0, 0, 0, 2);
        assertSame(first, master.valuelist.get(2));
        assertEquals(first.weight, reloaded().datasetlist.get(0).valuelist.get(2).weight, 0);
    }

    @Test
    public void settingsTabSavesAxesSizesScaleLimitLinesAndBackgroundAndTheDiagramShowsThem() {
        open();
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        ShadowLooper.idleMainLooper();
        View s = page(activity, 2).getView();

        // Toggle buttons are saved at once: x axis off, left grid line on.
        click(s, R.id.button_xaxis);
        click(s, R.id.button_yaxis_left_gridline);
        assertFalse(reloaded().getXaxis_draw());
        assertTrue(reloaded().getYaxis_left_gridline());

        // Size buttons open a choice list, and choose picks an entry by its text.
        click(s, R.id.description_editText);
        choose(activity, "20");
        click(s, R.id.count_editText);
        choose(activity, "5");
        click(s, R.id.btn_yaxis_right_textsize);
        choose(activity, "9");
        assertEquals(20, reloaded().textsize_description);
        assertEquals(5, reloaded().legend_count);
        assertEquals(9, (int) reloaded().getYaxis_right_textsize());

        // The min value field stays disabled until the scale type is custom.
        assertFalse(s.findViewById(R.id.edit_yaxis_minvalue).isEnabled());
        click(s, R.id.btn_scaletype);
        choose(activity, activity.getString(R.string.settings_scale_custom));
        assertTrue(s.findViewById(R.id.edit_yaxis_minvalue).isEnabled());
        assertEquals(Meta.SCALE_CUSTOM, (int) reloaded().getScaletype());

        click(s, R.id.btn_limitline_activate);
        assertTrue(reloaded().limitline_1_activated);
        click(s, R.id.btn_limitline_text);
        // The limit line dialog is a framework dialog, not a support fragment dialog.
        View d = frameworkDialog(activity);
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_text)).setText("Goal");
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("42.5");
        click(d, R.id.dialog_choosename_okay);
        assertEquals("Goal", reloaded().limitline_1_text);
        assertEquals(42.5f, reloaded().limitline_1_height, 0);
        assertEquals("Goal", ((TextView) s.findViewById(R.id.btn_limitline_text)).getText().toString());

        click(s, R.id.button_background_color);
        ColorPicker picker = dialog(activity, "fuu").findViewById(R.id.picker);
        picker.setColor(0xFFE0E040);
        int picked = picker.getColor();
        click(dialog(activity, "fuu"), R.id.dialog_choosename_okay);
        assertEquals(picked, (int) reloaded().getBackground_color());

        ((EditText) s.findViewById(R.id.edit_yaxis_minvalue)).setText("-5");
        ((EditText) s.findViewById(R.id.edit_yaxis_maxvalue)).setText("250");
        ((EditText) s.findViewById(R.id.edit_xaxis_format)).setText(" kg");
        // The typed axis values and format are checked only after switching away from the settings
        // page, which is when they are saved.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        Chart_Line r = reloaded();
        assertEquals(-5f, r.getYaxis_minvalue(), 0);
        assertEquals(250f, r.getYaxis_maxvalue(), 0);
        assertEquals(" kg", r.getXaxis_format());

        // The diagram reflects the settings: the x axis is off, the right axis carries the "Goal"
        // limit line, and the description size of 20 is recovered by dividing the pixel size by
        // scaledDensity.
        LineChart shown = page(activity, 1).getView().findViewById(R.id.linechart_chartview_chart);
        assertFalse(shown.getXAxis().isEnabled());
        assertEquals("Goal", shown.getAxisRight().getLimitLines().get(0).getLabel());
        assertEquals(20f, ((TextView) page(activity, 1).getView().findViewById(R.id.linechart_chartview_description)).getTextSize()
                / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void freeLimitsOfDatasetsAndValuesOpenTheBillingDialogUntilPro() {
        open();
        View list = page(activity, 0).getView();
        click(list, R.id.fragment_chartlist_fab);
        // The one allowed add brings the count to PRO_DATASET_LINE + 1; a further add and a copy
        // each open billing instead and change nothing.
        assertEquals(Meta.PRO_DATASET_LINE + 1, reloaded().datasetlist.size());
        click(list, R.id.fragment_chartlist_fab);
        closeBilling(activity);
        click(datasetRow(activity, 1), R.id.view_dataset_btn_copy);
        closeBilling(activity);
        assertEquals(Meta.PRO_DATASET_LINE + 1, reloaded().datasetlist.size());

        Dataset_Line master = chart.datasetlist.get(0);
        while (master.valuelist.size() < Meta.PRO_VALUE_LINE) master.valuelist.add(new Value_Line(1));
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertFalse(billingShown(activity));
        assertEquals(Meta.PRO_VALUE_LINE + 1, reloaded().datasetlist.get(0).valuelist.size());
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        closeBilling(activity);
        click(datasetRow(activity, 1), R.id.view_line_chartvalue_copy);
        closeBilling(activity);
        assertEquals(Meta.PRO_VALUE_LINE + 1, reloaded().datasetlist.get(0).valuelist.size());

        // With pro set, both adds pass and go one past each earlier count.
        Meta.PROVERSION = true;
        click(list, R.id.fragment_chartlist_fab);
        click(datasetRow(activity, 0), R.id.view_dataset_btn_add);
        assertFalse(billingShown(activity));
        assertEquals(Meta.PRO_DATASET_LINE + 2, reloaded().datasetlist.size());
        assertEquals(Meta.PRO_VALUE_LINE + 2, reloaded().datasetlist.get(0).valuelist.size());
    }

    @Test
    public void theMasterDatasetCannotBeDeletedAndLendsItsValueTitlesToTheOtherDatasets() {
        // create without start, so the chart is changed before the activity is built.
        create();
        chart.datasetlist.get(0).valuelist.get(0).setTitle("Mon");
        chart.datasetlist.get(1).valuelist.add(new Value_Line(3));
        chart.datasetlist.get(1).valuelist.add(new Value_Line(4));
        // Eight more datasets make the list long enough that scrolling reuses rows.
        for (int i = 0; i < 8; i++) chart.datasetlist.add(new Dataset_Line("More", 0xFF00FF00, true));
        start();
        int masterCount = chart.datasetlist.get(0).valuelist.size();
        assertEquals(View.INVISIBLE, datasetRow(activity, 0).findViewById(R.id.view_dataset_btn_delete).getVisibility());
        assertEquals(View.VISIBLE, datasetRow(activity, 1).findViewById(R.id.view_dataset_btn_delete).getVisibility());
        // the word on the master's delete button hides with it (issue 13)
        assertEquals(View.INVISIBLE, ((View) datasetRow(activity, 0).findViewById(R.id.view_dataset_btn_delete).getParent()).getVisibility());

        click(datasetRow(activity, 1), R.id.indicator);
        // Values of other datasets take their titles from the master's value at the same index.
        // Index masterCount has no master partner, so it shows the new value label numbered
        // masterCount + 1.
        assertEquals("1: Mon", ((TextView) datasetRow(activity, 2).findViewById(R.id.btn_chartvalue_title)).getText().toString());
        assertEquals((masterCount + 1) + ": " + activity.getString(R.string.new_value),
                ((TextView) datasetRow(activity, 2 + masterCount).findViewById(R.id.btn_chartvalue_title)).getText().toString());

        click(datasetRow(activity, 2), R.id.btn_chartvalue_title);
        EditText title = dialog().findViewById(R.id.dialog_value_options_line_edit_title);
        // A non-master value's title is not editable; clicking it only shows a toast.
        assertFalse(title.isFocusable());
        title.performClick();
        assertEquals(activity.getString(R.string.only_in_masterdata), ShadowToast.getTextOfLatestToast());

        // Scrolled down, the master's row is reused for another dataset, whose delete button must work (issue 17 #3).
        start();
        // A fresh activity laid out at 1080 by 400, then scrolled 4 times by 100 pixels, with a
        // layout pass after each scroll.
        RecyclerView list = layOut(page(activity, 0).getView().findViewById(R.id.recycler_view), 1080, 400);
        for (int step = 0; step < 4; step++) {
            list.scrollBy(0, 100);
            layOut(list, 1080, 400);
        }
        for (int i = 0; i < list.getChildCount(); i++)
            assertTrue(list.getChildAt(i).findViewById(R.id.view_dataset_btn_delete).isEnabled());
    }

    @Test
    public void chartTitleAndDescriptionReachTheDiagramAndConversions() {
        open();
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        Chart_Master master = chart;
        // The test chart's description is the example_reasons text. It appears on the diagram and
        // carries over, with the title, to every possible conversion.
        assertEquals(activity.getString(R.string.example_reasons), master.description);
        assertEquals(master.description, ((TextView) page(activity, 1).getView().findViewById(R.id.linechart_chartview_description)).getText().toString());
        for (Chart_Master converted : ConversionManager.getPossibleConversionCharts(chart)) {
            assertEquals(master.title, converted.title);
            assertEquals(master.description, converted.description);
        }
    }

    @Test
    public void limitLineAndScaleInputsFallBackOnEmptyOrInvalidText() {
        open();
        // Sets two first-value weights and adds a dataset with no values. The average button must
        // give the float average of 2.7 and 4.9, formatted by "" + float, and the empty dataset
        // must not change it.
        chart.datasetlist.get(0).valuelist.get(0).weight = 2.7f;
        chart.datasetlist.get(1).valuelist.get(0).weight = 4.9f;
        chart.datasetlist.add(new Dataset_Line("All values deleted", 0xFF00FF00, false));
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        ShadowLooper.idleMainLooper();
        View s = page(activity, 2).getView();
        click(s, R.id.btn_limitline_activate2);
        click(s, R.id.btn_limitline_value2);
        View d = frameworkDialog(activity);
        click(d, R.id.dialog_limitline_btn_average);
        assertEquals("" + (2.7f + 4.9f) / 2, ((TextView) d.findViewById(R.id.dialog_limitline_edit_value)).getText().toString());
        // A lone sign is no number: a toast, and the dialog stays open.
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("-");
        click(d, R.id.dialog_choosename_okay);
        assertEquals(activity.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        // The dialog is still open, found by the tag "options" in the framework fragment manager.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("options"));
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("");
        // Empty text is saved as 0, and the limit line stays active.
        click(d, R.id.dialog_choosename_okay);
        assertEquals(0f, reloaded().limitline_2_height, 0);
        assertTrue(reloaded().limitline_2_activated);

        ((EditText) s.findViewById(R.id.edit_yaxis_maxvalue)).setText("abc");
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        ShadowLooper.idleMainLooper();
        // Invalid "abc" falls back to 100 on leaving the page, and the field is rewritten as
        // "100.0".
        assertEquals(100f, reloaded().getYaxis_maxvalue(), 0);
        assertEquals("100.0", ((TextView) s.findViewById(R.id.edit_yaxis_maxvalue)).getText().toString());
    }
}
