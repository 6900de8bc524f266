/*
 * Robolectric tests that drive the pie chart editor the way a user does. They click rows, dialogs,
 * long-press options and settings controls, then reload the chart from internal storage to prove
 * each change was saved. Before each test a fresh pie chart is created, made Meta.chart_chosen and
 * opened in the editor activity. The value and colour dialogs appear under the tag "fuu" and the
 * billing dialog under "choosename". Navigation items 0, 1 and 2 select the value list, the
 * diagram and the settings page.
 */
package obranor.chartmakerpro;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import obranor.chartmakerpro.Chart_Pie.Pie_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Pie.Pie_Fragment_ChartView;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23-J25: the pie editor (Pie_Activity_SwipeViewHolder) driven as a user does, each result checked in storage. */
public class PieEditorTest extends AppTest {

    /**
     * Both fields are replaced by open() before every test. freeLimitOpensBillingForAddAndCopy
     * rebuilds act after changing the chart.
     */
    Chart_Pie chart;
    Pie_Activity_SwipeViewHolder act;

    /**
     * Clears the static value selection and billing reason that an earlier test may leave behind.
     * chart_chosen must be set before buildActivity, because the editor reads it during setup.
     */
    @Before
    public void open() {
        Meta.pie_value_chosen = null;
        Dialog_Billing.openingReason = 0;
        chart = (Chart_Pie) Meta.addChart("Shares", "desc", Meta.PIE, false);   // Test1 30, Test2 40, Test3 20
        Meta.chart_chosen = chart;
        act = Robolectric.buildActivity(Pie_Activity_SwipeViewHolder.class).setup().get();
        idle();
    }

    /**
     * Loads the chart through DataManager.dateiLadenIntern under the key PREFIX + "_" +
     * order_number, so assertions check what the editor stored.
     */
    Chart_Pie saved() {
        return (Chart_Pie) DataManager.dateiLadenIntern(act, Chart_Pie.PREFIX + "_" + chart.order_number);
    }

    /**
     * Text of the view with the given id inside the value row at position pos.
     */
    String rowText(int pos, int id) {
        return ((TextView) valueRow(act, pos).findViewById(id)).getText().toString();
    }

    /**
     * Value titles in list order joined by single spaces, for example "Test2 Test1 Test3". The
     * trim drops the trailing space.
     */
    String titles(Chart_Pie c) {
        StringBuilder b = new StringBuilder();
        for (Value_Pie v : c.getValuelist()) b.append(v.title).append(' ');
        return b.toString().trim();
    }

    @Test
    public void addValueThroughFabDialogIsSaved() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Rent");
        ((EditText) d.findViewById(R.id.value_weight_edit)).setText("25,5");
        d.findViewById(R.id.dialog_value_options_pie_btn_plus).performClick();
        // The ninth swatch is expected to save R.color.green_2.
        d.findViewById(R.id.value_color_9).performClick();
        // Each of these three clicks flips one display flag, which the assertions below expect to
        // end false.
        d.findViewById(R.id.btn_show_legend).performClick();
        d.findViewById(R.id.btn_show_text).performClick();
        d.findViewById(R.id.btn_show_value).performClick();
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();

        assertEquals(act.getString(R.string.value_added), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "fuu"));
        // Index 3, because the new value is appended after the three existing ones.
        Value_Pie v = saved().getValuelist().get(3);
        assertEquals("Rent", v.title);
        assertEquals(26.5f, v.weight, 0f);
        assertEquals(act.getResources().getColor(R.color.green_2), (int) v.color);
        assertFalse(v.getShow_value_in_legend());
        assertFalse(v.getShow_value_text());
        assertFalse(v.getShow_value_label());
        assertFalse(v.getValue_active());
        // The inactive value takes no share of the pie.
        assertEquals(0f, v.percent, 0f);
        assertEquals("4", rowText(3, R.id.view_chartvalue_position));
        // The inactive value is left out of the total, so Test1 is 30 of 30+40+20 = 90, which is
        // 33.33%.
        assertEquals("33.33%", rowText(0, R.id.view_chartvalue_percentage));
    }

    @Test
    public void freeLimitOpensBillingForAddAndCopy() {
        // Three more values make six. The activity is rebuilt so the editor picks them up.
        for (int i = 0; i < 3; i++)
            chart.addValue(new Value_Pie("V" + i, 1, Color.RED, chart), true);
        act = Robolectric.buildActivity(Pie_Activity_SwipeViewHolder.class).setup().get();
        idle();
        // Six values are still within the free limit: copying gives the seventh.
        option(act, 0, R.string.options_copy);
        assertEquals(7, saved().getValuelist().size());
        assertNull(dialog(act, "choosename"));

        // With seven values, a copy opens billing with MODE_TO_MUCH_VALUES instead of adding. The
        // add button also opens billing and not the value dialog, and the count stays 7.
        option(act, 0, R.string.options_copy);
        assertNotNull("billing dialog", dialog(act, "choosename"));
        assertEquals(Dialog_Billing.MODE_TO_MUCH_VALUES, Dialog_Billing.openingReason);
        dismiss(act, "choosename");
        clickEditorFab(act);
        assertNotNull(dialog(act, "choosename"));
        assertNull(dialog(act, "fuu"));
        assertEquals(7, saved().getValuelist().size());

        dismiss(act, "choosename");
        // A pro user may add past the limit, so the add button opens the value dialog again.
        Meta.PROVERSION = true;
        clickEditorFab(act);
        assertNotNull("pro adds past the limit", dialog(act, "fuu"));
    }

    @Test
    public void editAndColourValueRecalculatesPercentages() {
        // 40 of the total 90 is 44.44%.
        assertEquals("44.44%", rowText(1, R.id.view_chartvalue_percentage));
        valueRow(act, 1).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        assertEquals("Test2", ((EditText) d.findViewById(R.id.value_title_edit)).getText().toString());
        assertEquals("40.0", ((EditText) d.findViewById(R.id.value_weight_edit)).getText().toString());
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Food");
        ((EditText) d.findViewById(R.id.value_weight_edit)).setText("50");
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        Chart_Pie s = saved();
        assertEquals("Food", s.getValuelist().get(1).title);
        assertEquals(50f, s.getValuelist().get(1).weight, 0f);
        assertEquals(50f, s.getValuelist().get(1).percent, 0.001f);   // 50 of 100
        assertEquals(30f, s.getValuelist().get(0).percent, 0.001f);
        // After the edit the total is 30+50+20 = 100, so each row's weight is its percentage.
        assertEquals("50.0%", rowText(1, R.id.view_chartvalue_percentage));
        assertEquals("20.0%", rowText(2, R.id.view_chartvalue_percentage));

        valueRow(act, 0).findViewById(R.id.view_chartvalue_color).performClick();
        View c = dialog(act, "fuu");
        ColorPicker picker = c.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        // The colour is read back from the picker rather than assumed to be Color.BLUE. The next
        // line makes sure it differs from the old colour, so the save is visible.
        int chosen = picker.getColor();
        assertNotEquals((int) chart.getValuelist().get(0).color, chosen);
        c.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(chosen, (int) saved().getValuelist().get(0).color);
    }

    @Test
    public void inactiveValuesLeaveThePercentagesAndTheBottomBarShowsBoth() {
        valueRow(act, 1).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        Chart_Pie s = saved();
        assertEquals(60f, s.getValuelist().get(0).percent, 0.001f);   // 30 of the active 50
        assertEquals(0f, s.getValuelist().get(1).percent, 0f);
        // Test3 is 20 of the active 50, which gives 40%.
        assertEquals(40f, s.getValuelist().get(2).percent, 0.001f);
        View bar = page(act, 0).getView();
        // The bottom bar shows the active figure first and the figure for all values in
        // parentheses: 2 active of 3 values, and a sum of 30+20 = 50 against 90.
        assertEquals("2 (3)", ((TextView) bar.findViewById(R.id.fragment_chartlist_textview_bottom_count_values)).getText().toString());
        assertEquals("50.0 (90.0)", ((TextView) bar.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values)).getText().toString());

        // The diagram leaves the inactive value out and labels the rest in percent.
        act.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        PieChart p = ((Pie_Fragment_ChartView) page(act, 1)).mChart;
        // Only the two active values become pie entries.
        assertEquals(2, p.getData().getDataSet().getEntries().size());
        // The label depends on the entry's data object: with 1 the value 60 is formatted as
        // "60.00%", and with 0 the label is empty.
        assertEquals("60.00%", p.getData().getValueFormatter().getPieLabel(60f, new PieEntry(30f, 1)));
        assertEquals("", p.getData().getValueFormatter().getPieLabel(60f, new PieEntry(30f, 0)));

        // The row of the now inactive value opens no colour picker (issue 17 #41).
        valueRow(act, 1).findViewById(R.id.view_chartvalue_color).performClick();
        assertNull(dialog(act, "fuu"));
    }

    // Issue 17 #4: home goes back to the chart list and opens no import dialog.
    @Test
    public void homeGoesBackWithoutTheImportDialog() {
        // Pressing home must finish the editor without adding the Import fragment.
        shadowOf(act).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(act.isFinishing());
        assertNull(act.getSupportFragmentManager().findFragmentByTag("Import"));
    }

    @Test
    public void weightFieldTakesCommaAndMinusStopsAtZero() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        EditText weight = d.findViewById(R.id.value_weight_edit);
        // Commas become a dot and only the first separator is kept, so "1,2,5" reads as "1.25".
        weight.setText("1,2,5");
        assertEquals("1.25", weight.getText().toString());
        weight.setText("0");
        // The minus button does not go below 0.
        d.findViewById(R.id.dialog_value_options_pie_btn_minus).performClick();
        assertEquals("0", weight.getText().toString());
        weight.setText("x");
        // Text that is not a float is refused with a toast. The dialog stays open and no fourth
        // value is stored.
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertNotNull("dialog stays open", dialog(act, "fuu"));
        assertEquals(3, saved().getValuelist().size());
    }

    @Test
    public void longPressOptionsMoveCopyDeleteUndoAndDrag() {
        // Up on row 1 swaps it with row 0. Down on the same position then moves Test1 below Test3.
        option(act, 1, R.string.options_up);
        assertEquals("Test2 Test1 Test3", titles(saved()));
        option(act, 1, R.string.options_down);
        assertEquals("Test2 Test3 Test1", titles(saved()));
        // The top row cannot move up, so only a toast appears.
        option(act, 0, R.string.options_up);
        assertEquals(act.getString(R.string.object_alrdy_up), ShadowToast.getTextOfLatestToast());

        // A copy is appended at the end with the same weight, here Test1's 30.
        option(act, 2, R.string.options_copy);
        assertEquals("Test2 Test3 Test1 Test1", titles(saved()));
        assertEquals(30f, saved().getValuelist().get(3).weight, 0f);

        // Deleting row 1 removes Test3 and offers an Undo snackbar. Undo puts Test3 back at index
        // 1.
        option(act, 1, R.string.options_delete);
        assertEquals("Test2 Test1 Test1", titles(saved()));
        assertEquals(act.getString(R.string.value_removed), ShadowToast.getTextOfLatestToast());
        idle();
        View undo = page(act, 0).getView().findViewById(R.id.snackbar_action);
        assertNotNull("snackbar with Undo", undo);
        undo.performClick();
        idle();
        assertEquals("Test2 Test3 Test1 Test1", titles(saved()));

        // A drop as advrecyclerview reports it to the adapter.
        DraggableItemAdapter<?> adapter = WrapperAdapterUtils.findWrappedAdapter(valueList(act).getAdapter(), DraggableItemAdapter.class);
        adapter.onMoveItem(0, 2);
        idle();
        assertEquals("Test3 Test1 Test2 Test1", titles(saved()));
        // The visible row at position 2 is refreshed as well as the stored list.
        assertEquals("Test2", rowText(2, R.id.view_chartvalue_title));
    }

    @Test
    public void settingsTabIsSavedWhenLeftAndShownInDiagram() {
        // Navigation item 2 is the settings page.
        act.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        View s = page(act, 2).getView();
        // Each toggle turns off a setting that the assertions below expect false.
        s.findViewById(R.id.button_hole).performClick();
        s.findViewById(R.id.button_percent).performClick();
        s.findViewById(R.id.button_legend).performClick();
        s.findViewById(R.id.button_description).performClick();
        // Each number field is set through the chooser it opens, by picking the listed entry.
        s.findViewById(R.id.hole_radius_editText).performClick();
        choose(act, "40");
        s.findViewById(R.id.max_angle_editText).performClick();
        choose(act, "180");
        s.findViewById(R.id.slice_space_editText).performClick();
        choose(act, "3");
        s.findViewById(R.id.count_editText).performClick();
        choose(act, "2");
        s.findViewById(R.id.valuessize_editText).performClick();
        choose(act, "20");
        // The legend colour picker sits on the page itself. The background colour goes through a
        // "fuu" dialog and is only applied on okay.
        ColorPicker legendPicker = s.findViewById(R.id.picker_legend);
        legendPicker.setColor(Color.RED);
        int legendColor = legendPicker.getColor();
        s.findViewById(R.id.button_background_color).performClick();
        ColorPicker bgPicker = dialog(act, "fuu").findViewById(R.id.picker);
        bgPicker.setColor(Color.YELLOW);
        int bg = bgPicker.getColor();
        dialog(act, "fuu").findViewById(R.id.dialog_choosename_okay).performClick();
        idle();

        act.getSupportActionBar().setSelectedNavigationItem(1);   // leave settings, show the diagram
        idle();

        // Reading storage only after the tab switch checks that settings are saved when the page
        // is left.
        Chart_Pie c = saved();
        assertFalse(c.getDrawhole_enabled());
        assertFalse(c.getPercent_values());
        assertFalse(c.getLegend_active());
        assertFalse(c.getShow_description());
        assertEquals(40f, c.getHole_radius(), 0f);
        assertEquals(180f, c.getMax_angle(), 0f);
        assertEquals(3f, c.getSlice_space(), 0f);
        assertEquals(2, c.getLegend_count());
        assertEquals(20, c.getTextsize_values());
        assertEquals(legendColor, c.getTextcolor_legend());
        assertEquals(bg, (int) c.getBackground_color());

        Pie_Fragment_ChartView diagram = (Pie_Fragment_ChartView) page(act, 1);
        PieChart p = diagram.mChart;
        // The stored slice space and value text size reach the diagram's data set.
        assertEquals(3f, p.getData().getDataSet().getSliceSpace(), 0f);
        assertEquals(20f, p.getData().getValueTextSize(), 0f);
        // Absolute labels now, without a percent sign.
        assertEquals("1,234.50", p.getData().getValueFormatter().getPieLabel(1234.5f, new PieEntry(1234.5f, 1)));
        GridView legend = diagram.gridview_legend;
        // A legend count of 2 becomes two columns in the legend grid.
        assertEquals(2, legend.getNumColumns());
        // With the description turned off, its label's text size is 0.
        assertEquals(0f, diagram.lbl_description.getTextSize(), 0f);
    }
}
