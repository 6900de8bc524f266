/*
 * Drives the bar chart editor through its views and dialogs as a user would, then reloads the
 * chart from internal storage to check what was persisted and, for settings, what the diagram
 * draws. Each test starts from open(), which resets shared selection and billing state, adds a
 * fresh three-value chart, makes it the chosen chart and builds the activity. Page 0 holds the
 * value list and its bottom bar, page 1 the diagram and page 2 the settings. Leaving the settings
 * tab is what writes the settings.
 */
package obranor.chartmakerpro;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_SwipeHolder;
import obranor.chartmakerpro.Chart_Bar.Bar_Fragment_ChartView;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Value_Bar;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J18-J22: the bar editor (Bar_Activity_SwipeHolder) driven as a user does, each result checked in storage. */
public class BarEditorTest extends AppTest {

    /**
     * Chart made in open(); some tests change its in-memory valuelist directly and then rebuild
     * the activity.
     */
    Chart_Bar chart;
    Bar_Activity_SwipeHolder act;

    @Before
    public void open() {
        // Meta and Dialog_Billing keep static state that outlives a test, so it is reset here;
        // otherwise a previous test's chosen value, limit line or billing reason could leak in,
        // and the openingReason checks could pass on a stale value.
        Meta.bar_value_chosen = null;
        Meta.bar_limitline_chosen = 0;
        Dialog_Billing.openingReason = 0;
        // Their sum, 50 + 30 + 60 = 140, is the total behind the bottom bar, percent and average
        // checks below.
        chart = (Chart_Bar) Meta.addChart("Sales", "desc", Meta.BAR, false);   // Test1 50, Test2 30, Test3 60
        Meta.chart_chosen = chart;
        // setup() takes the activity through its create, start and resume steps before any view is
        // touched.
        act = Robolectric.buildActivity(Bar_Activity_SwipeHolder.class).setup().get();
        idle();
    }

    /**
     * Loads under PREFIX + "_" + order_number, so assertions see what the editor stored, not the
     * in-memory chart the test also holds.
     */
    Chart_Bar saved() {
        return (Chart_Bar) DataManager.dateiLadenIntern(act, Chart_Bar.PREFIX + "_" + chart.order_number);
    }

    /**
     * Reads a text view of page 0, where the bottom bar with count and sum lives.
     */
    String text(int id) {
        return ((TextView) page(act, 0).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void addValueThroughFabDialogIsSaved() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Rent");
        ((EditText) d.findViewById(R.id.value_weight_edit)).setText("12,5");
        // One tap on plus turns the typed 12,5 into 13.5, the weight asserted below.
        d.findViewById(R.id.dialog_value_options_bar_btn_plus).performClick();
        d.findViewById(R.id.value_color_10).performClick();
        // Each of these buttons toggles its flag: the legend one ends true, the above-bar and
        // title ones end false.
        d.findViewById(R.id.btn_show_legend).performClick();
        d.findViewById(R.id.btn_show_above_bar).performClick();
        d.findViewById(R.id.btn_show_title).performClick();
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        // Unchecking the switch toasts at once, before the dialog is confirmed.
        assertEquals(act.getString(R.string.value_deactivated), ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();

        assertEquals(act.getString(R.string.value_added), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(act, "fuu"));
        // The new value is appended after the three initial ones, at index 3.
        Value_Bar v = saved().valuelist.get(3);
        assertEquals("Rent", v.title);
        assertEquals(13.5f, v.weight, 0f);
        assertEquals(act.getResources().getColor(R.color.red_2), (int) v.color);
        assertTrue(v.show_value_in_legend);
        assertFalse(v.show_value_above_bar);
        assertFalse(v.show_title);
        assertFalse(v.getValue_active());
    }

    @Test
    public void holdPlusAndMinusRepeatUntilReleased() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        EditText weight = d.findViewById(R.id.value_weight_edit);
        View plus = d.findViewById(R.id.dialog_value_options_bar_btn_plus);
        View minus = d.findViewById(R.id.dialog_value_options_bar_btn_minus);
        // With steps at 0, 50, 100, 150 and 200 ms, five steps take the empty weight from 0 to
        // 5.0.
        plus.performLongClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // first step at once, then every 50 ms
        // Lifting the finger stops the repeat: another 500 ms of idling leaves 5.0.
        release(plus);
        assertEquals("5.0", weight.getText().toString());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("5.0", weight.getText().toString());

        minus.performLongClick();
        // Minus fires at 0, 50, … 350 ms, eight steps, so 5.0 − 8 = −3.0.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        release(minus);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("-3.0", weight.getText().toString());   // a bar may go below zero
    }

    /**
     * Sends a lone ACTION_UP with down and event time both now, at (1,1) with no meta state, as a
     * finger lifting off the held button would.
     */
    static void release(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void weightFieldTakesCommaAndRefusesNonNumbers() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        EditText weight = d.findViewById(R.id.value_weight_edit);
        // A comma becomes the decimal point, further points and a minus after the start are dropped.
        weight.setText("-1,2,5-");
        // Trace: −, 1, comma to point, 2, second comma dropped, 5, trailing minus dropped, giving
        // −1.25.
        assertEquals("-1.25", weight.getText().toString());
        weight.setText("");
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertNotNull("dialog stays open", dialog(act, "fuu"));
        // Still three values: the refused attempt saved nothing.
        assertEquals(3, saved().valuelist.size());
        // The same open dialog accepts a second try after the refusal.
        weight.setText("7,75");
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        assertEquals(7.75f, saved().valuelist.get(3).weight, 0f);
    }

    @Test
    public void freeLimitOpensBillingForAddCopyAndSpacer() {
        // Five more values bring the chart to eight.
        for (int i = 0; i < 5; i++)
            chart.addValue(new Value_Bar("V" + i, 1, Color.RED, chart), true);
        // Rebuilt so the editor lists the values added straight to the chart object.
        act = Robolectric.buildActivity(Bar_Activity_SwipeHolder.class).setup().get();
        idle();
        // Eight values are still within the free limit: copying gives the ninth.
        option(act, 0, R.string.options_copy);
        assertEquals(9, saved().valuelist.size());
        assertNull(dialog(act, "choosename"));

        option(act, 0, R.string.options_copy);
        // With nine values a second copy is blocked: the billing dialog opens under the tag
        // choosename with the too-many-values reason.
        assertNotNull("billing dialog", dialog(act, "choosename"));
        assertEquals(Dialog_Billing.MODE_TO_MUCH_VALUES, Dialog_Billing.openingReason);
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        // The spacer option is blocked by the same limit.
        option(act, 0, R.string.options_space);
        assertNotNull(dialog(act, "choosename"));
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        // So is the FAB: billing opens instead of the value dialog, and the stored list stays at
        // nine.
        clickEditorFab(act);
        assertNotNull(dialog(act, "choosename"));
        assertNull(dialog(act, "fuu"));
        assertEquals(9, saved().valuelist.size());

        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        // PROVERSION lifts the limit, so the same FAB tap now opens the value dialog.
        Meta.PROVERSION = true;
        clickEditorFab(act);
        assertNotNull("pro adds past the limit", dialog(act, "fuu"));
    }

    @Test
    public void editAndColourValue() {
        // Tapping a row opens the value dialog filled with that value: Test2 with 30.0.
        valueRow(act, 1).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        assertEquals("Test2", ((EditText) d.findViewById(R.id.value_title_edit)).getText().toString());
        assertEquals("30.0", ((EditText) d.findViewById(R.id.value_weight_edit)).getText().toString());
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Food");
        ((EditText) d.findViewById(R.id.value_weight_edit)).setText("90");
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        Chart_Bar s = saved();
        assertEquals("Food", s.valuelist.get(1).title);
        assertEquals(90f, s.valuelist.get(1).weight, 0f);
        // Percent is recomputed on save: the sum becomes 50 + 90 + 60 = 200, so Food gets 90 / 200
        // = 45%.
        assertEquals(45f, s.valuelist.get(1).percent, 0.001f);   // 90 of 200
        assertEquals("90.0", ((TextView) valueRow(act, 1).findViewById(R.id.view_chartvalue_weight)).getText().toString());

        // Tapping a row's colour swatch opens a colour picker dialog instead.
        valueRow(act, 2).findViewById(R.id.view_chartvalue_color).performClick();
        View c = dialog(act, "fuu");
        ColorPicker picker = c.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        int chosen = picker.getColor();
        // Makes sure the check below can only pass if the colour really changed.
        assertNotEquals((int) chart.valuelist.get(2).color, chosen);
        c.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(chosen, (int) saved().valuelist.get(2).color);
    }

    @Test
    public void longPressOptionsMoveCopyDeleteUndoAndSpacer() {
        // Up on row 1 swaps Test1 and Test2.
        option(act, 1, R.string.options_up);
        assertEquals(act.getString(R.string.object_up), ShadowToast.getTextOfLatestToast());
        assertEquals("Test2", saved().valuelist.get(0).title);
        assertEquals("Test1", saved().valuelist.get(1).title);

        option(act, 0, R.string.options_down);
        assertEquals("Test1", saved().valuelist.get(0).title);

        // Copy of Test3 keeps title and weight and lands at index 3.
        option(act, 2, R.string.options_copy);
        Chart_Bar s = saved();
        assertEquals(4, s.valuelist.size());
        assertEquals("Test3", s.valuelist.get(3).title);
        assertEquals(60f, s.valuelist.get(3).weight, 0f);

        // Delete on row 1 removes Test2 in storage at once, leaving Test1, Test3 and its copy.
        option(act, 1, R.string.options_delete);
        assertEquals(3, saved().valuelist.size());
        assertEquals("Test1", saved().valuelist.get(0).title);
        assertEquals("Test3", saved().valuelist.get(1).title);
        idle();
        View undo = page(act, 0).getView().findViewById(R.id.snackbar_action);
        assertNotNull("snackbar with Undo", undo);
        // Undo puts Test2 back at index 1, four values again.
        undo.performClick();
        idle();
        assertEquals("Test2", saved().valuelist.get(1).title);
        assertEquals(4, saved().valuelist.size());

        // A spacer from row 0 goes in right below it, at index 1: a zero-weight bar titled with
        // the spacebar string, with title, legend and above-bar text all off.
        option(act, 0, R.string.options_space);
        s = saved();
        assertEquals(5, s.valuelist.size());
        Value_Bar space = s.valuelist.get(1);
        assertEquals(act.getString(R.string.spacebar), space.title);
        assertEquals(0f, space.weight, 0f);
        assertFalse(space.show_title);
        assertFalse(space.show_value_in_legend);
        assertFalse(space.show_value_above_bar);
    }

    @Test
    public void optionsAtTheEdgesChangeNothing() {
        // Up on the first row and down on the last only toast; the order stays Test1 to Test3.
        option(act, 0, R.string.options_up);
        assertEquals(act.getString(R.string.object_alrdy_up), ShadowToast.getTextOfLatestToast());
        option(act, 2, R.string.options_down);
        assertEquals(act.getString(R.string.object_alrdy_down), ShadowToast.getTextOfLatestToast());
        assertEquals("Test1", saved().valuelist.get(0).title);
        assertEquals("Test3", saved().valuelist.get(2).title);

        // Drops Test2 and Test3 from the in-memory list, leaving Test1 alone, then rebuilds the
        // editor on it.
        chart.valuelist.subList(1, 3).clear();
        act = Robolectric.buildActivity(Bar_Activity_SwipeHolder.class).setup().get();
        idle();
        // Deleting the only value is refused with the last_value toast, and storage keeps one
        // entry.
        option(act, 0, R.string.options_delete);
        assertEquals(act.getString(R.string.last_value), ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().valuelist.size());
    }

    @Test
    public void bottomBarCountsAndSumsActiveAndAllValues() {
        assertEquals("3", text(R.id.fragment_chartlist_textview_bottom_count_values));
        assertEquals("140.0", text(R.id.fragment_chartlist_textview_bottom_sum_values));

        valueRow(act, 0).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();

        // With Test1 (50) inactive, each field shows the active figure first and all values in
        // brackets: 2 (3), and 30 + 60 = 90.0 (140.0).
        assertEquals("2 (3)", text(R.id.fragment_chartlist_textview_bottom_count_values));
        assertEquals("90.0 (140.0)", text(R.id.fragment_chartlist_textview_bottom_sum_values));
        Chart_Bar s = saved();
        assertFalse(s.valuelist.get(0).getValue_active());
        // Percentages are shares of the active sum; an inactive value has none.
        assertEquals(0f, s.valuelist.get(0).percent, 0f);
        // Test2 gets 30 / 90 ≈ 33.3% and Test3 60 / 90 ≈ 66.7%.
        assertEquals(100f / 3, s.valuelist.get(1).percent, 0.001f);
        assertEquals(200f / 3, s.valuelist.get(2).percent, 0.001f);
    }

    @Test
    public void settingsTabIsSavedWhenLeftAndShownInDiagram() {
        act.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        View s = page(act, 2).getView();
        // The x-axis button turns the x axis off and the gridline button turns the left grid line
        // on.
        s.findViewById(R.id.button_xaxis).performClick();
        s.findViewById(R.id.button_yaxis_left_gridline).performClick();
        s.findViewById(R.id.btn_scaletype).performClick();
        // The scale chooser is answered with the custom entry, stored as SCALE_CUSTOM.
        choose(act, R.string.settings_scale_custom);
        ((EditText) s.findViewById(R.id.edit_yaxis_minvalue)).setText("-10");
        ((EditText) s.findViewById(R.id.edit_yaxis_maxvalue)).setText("200");
        ((EditText) s.findViewById(R.id.edit_yaxis_right_format)).setText(" EUR");
        s.findViewById(R.id.btn_barwidth).performClick();
        // Bar width, legend size and description size are picked from choice lists by their shown
        // text.
        choose(act, "0.5");
        s.findViewById(R.id.legend_editText).performClick();
        choose(act, "20");
        s.findViewById(R.id.description_editText).performClick();
        choose(act, "25");
        s.findViewById(R.id.btn_limitline_activate).performClick();
        s.findViewById(R.id.btn_limitline_text).performClick();
        View l = frameworkDialog(act);
        ((EditText) l.findViewById(R.id.dialog_limitline_edit_text)).setText("Goal");
        ((EditText) l.findViewById(R.id.dialog_limitline_edit_value)).setText("75");
        l.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        // The description colour picker sits on the settings page itself; the background colour
        // goes through a picker dialog.
        ColorPicker descPicker = s.findViewById(R.id.picker_description);
        descPicker.setColor(Color.RED);
        int descColor = descPicker.getColor();
        s.findViewById(R.id.button_background_color).performClick();
        ColorPicker bgPicker = dialog(act, "fuu").findViewById(R.id.picker);
        bgPicker.setColor(Color.YELLOW);
        int bg = bgPicker.getColor();
        dialog(act, "fuu").findViewById(R.id.dialog_choosename_okay).performClick();
        idle();

        // Nothing above was saved explicitly; switching away from settings saves it all.
        act.getSupportActionBar().setSelectedNavigationItem(1);   // leave settings, show the diagram
        idle();

        Chart_Bar c = saved();
        assertFalse(c.getXaxis_show());
        assertTrue(c.getYaxis_left_gridline());
        assertEquals(Meta.SCALE_CUSTOM, (int) c.getScaletype());
        assertEquals(-10f, c.getYaxis_minvalue(), 0f);
        assertEquals(200f, c.getYaxis_maxvalue(), 0f);
        assertEquals(" EUR", c.getYaxis_right_format());
        assertEquals(0.5f, c.getBarwidth(), 0f);
        assertEquals(20, c.textsize_legend);
        assertEquals(25, c.textsize_description);
        assertTrue(c.limitline_1_activated);
        assertEquals("Goal", c.limitline_1_text);
        assertEquals(75f, c.limitline_1_height, 0f);
        assertEquals(descColor, c.textcolor_description);
        assertEquals(bg, (int) c.getBackground_color());

        Bar_Fragment_ChartView diagram = (Bar_Fragment_ChartView) page(act, 1);
        BarChart b = diagram.mChart;
        assertFalse(b.getXAxis().isEnabled());
        // The custom range shows as the right axis maximum and the left axis minimum.
        assertEquals(200f, b.getAxisRight().getAxisMaxValue(), 0f);
        assertEquals(-10f, b.getAxisLeft().getAxisMinValue(), 0f);
        assertEquals(0.5f, b.getData().getBarWidth(), 0f);
        assertEquals(1, b.getAxisRight().getLimitLines().size());
        LimitLine ll = b.getAxisRight().getLimitLines().get(0);
        assertEquals("Goal", ll.getLabel());
        assertEquals(75f, ll.getLimit(), 0f);
        // The format text is appended to the number: 12 becomes "12" + " EUR".
        assertEquals("12 EUR", b.getAxisRight().getValueFormatter().getFormattedValue(12f));
        assertEquals(descColor, diagram.lbl_description.getCurrentTextColor());
    }

    @Test
    public void limitlineDialogAverageEmptyValueAndBadScaleInput() {
        act.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        View s = page(act, 2).getView();
        s.findViewById(R.id.btn_limitline_activate2).performClick();
        s.findViewById(R.id.btn_limitline_value2).performClick();
        View l = frameworkDialog(act);
        l.findViewById(R.id.dialog_limitline_btn_average).performClick();
        // Average of all weights: 140 / 3.
        assertEquals("" + 140f / 3, ((EditText) l.findViewById(R.id.dialog_limitline_edit_value)).getText().toString());
        // A lone sign is no number: a toast, and the dialog stays open.
        ((EditText) l.findViewById(R.id.dialog_limitline_edit_value)).setText("-");
        l.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        // The dialog sits in the framework fragment manager under the tag options.
        assertNotNull(act.getFragmentManager().findFragmentByTag("options"));
        ((EditText) l.findViewById(R.id.dialog_limitline_edit_value)).setText("");
        // Unlike a lone sign, an empty value is accepted and stored as height 0.
        l.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertTrue(saved().limitline_2_activated);
        assertEquals(0f, saved().limitline_2_height, 0f);

        // A minimum that is no number keeps the stored one.
        ((EditText) s.findViewById(R.id.edit_yaxis_minvalue)).setText("abc");
        ((EditText) s.findViewById(R.id.edit_yaxis_maxvalue)).setText("50");
        // Leaving settings for page 0 also saves: max 50 is stored while the unparsable min keeps
        // 0.
        act.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        assertEquals(0f, saved().getYaxis_minvalue(), 0f);
        assertEquals(50f, saved().getYaxis_maxvalue(), 0f);
    }
}
