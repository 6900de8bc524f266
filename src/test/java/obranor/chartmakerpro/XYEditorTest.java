/*
 * Drives the XY chart editor activity as a user would, and checks results by reloading the chart
 * from internal storage rather than reading the in-memory object. Each test starts from open(),
 * which clears the shared Meta selection and billing state, creates a fresh XY chart, selects it
 * and builds the activity. The assertions rely on the chart's starting points: titles Test1, Test2
 * and Test3, with Test2 at x 5, y 3 and the three y values summing to 11. Dialogs are found by
 * fragment tag: "fuu" for value and colour dialogs, "choosename" for billing, and "options" for
 * the limit-line dialog on the platform fragment manager.
 */
package obranor.chartmakerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import obranor.chartmakerpro.Chart_XY.XY_Activity_SwipeHolder;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dataobjects.Value_XY;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J34 XY points and J35 XY settings, through XY_Activity_SwipeHolder as a user drives it. */
public class XYEditorTest extends AppTest {

    /**
     * The activity edits this same object, so tests can shape its valuelist directly before
     * acting, as lastPointIsKept and freeLimitOpensBillingForAddAndCopy do; saved() shows what
     * reached storage.
     */
    Chart_XY chart;
    XY_Activity_SwipeHolder act;

    @Before
    public void open() {
        // These Meta and Dialog_Billing fields are static and outlive a test, so they are reset
        // here; otherwise a value or limit line chosen earlier, or an earlier billing reason,
        // would carry over.
        Meta.xy_value_chosen = null;
        Meta.xy_limitline_chosen = 0;
        Dialog_Billing.openingReason = 0;
        // The chart must be in Meta.chart_chosen before the activity is built, because the
        // activity is set up from it.
        chart = (Chart_XY) Meta.addChart("Points", "desc", Meta.XY, false);
        Meta.chart_chosen = chart;
        act = Robolectric.buildActivity(XY_Activity_SwipeHolder.class).setup().get();
        idle();
    }

    Chart_XY saved() {
        // Reads the stored copy under the chart's prefix plus "_" and its order number, so each
        // assertion through it checks what was persisted, not just what the activity holds.
        return (Chart_XY) DataManager.dateiLadenIntern(act, Chart_XY.PREFIX + "_" + chart.order_number);
    }

    void clickUndo() {
        idle();
        // The snackbar is searched for inside page 0's coordinator layout, which is where the list
        // page shows it.
        View bar = page(act, 0).getView().findViewById(R.id.fragment_chartlist_coordinatorlayout);
        View undo = bar.findViewById(R.id.snackbar_action);
        // Fails with a clear message rather than a NullPointerException when no Undo action is on
        // screen.
        assertNotNull("snackbar with Undo shown", undo);
        undo.performClick();
        idle();
    }

    @Test
    public void addPointThroughDialogIsSaved() {
        clickEditorFab(act);
        View d = dialog(act, "fuu");
        ((EditText) d.findViewById(R.id.x_value_title_edit)).setText("New");
        ((EditText) d.findViewById(R.id.x_value_weight_edit)).setText("4.5");
        ((EditText) d.findViewById(R.id.y_value_weight_edit)).setText("-2");
        // The fourth colour button gives R.color.red_1, as the assertion below checks.
        d.findViewById(R.id.value_color_4).performClick();
        // Both buttons toggle from their defaults: legend goes from off to on, and value above bar
        // from on to off, matching the assertions below.
        d.findViewById(R.id.btn_show_legend).performClick();
        d.findViewById(R.id.btn_show_above_bar).performClick();
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();

        assertEquals(act.getString(R.string.value_added), ShadowToast.getTextOfLatestToast());
        // The chart starts with three points and a new one is appended, so it lands at index 3.
        Value_XY v = saved().valuelist.get(3);
        assertEquals("New", v.getTitle());
        assertEquals(4.5f, v.getX_value(), 0f);
        assertEquals(-2f, v.getY_value(), 0f);
        assertEquals(act.getResources().getColor(R.color.red_1), (int) v.getColor());
        assertTrue(v.getShow_value_in_legend());
        assertFalse(v.getShow_value_above_bar());
        assertTrue(v.getShow_title());
        assertFalse(v.getValue_active());
        // The bottom bar counts active values and, with an inactive one, the total in brackets.
        assertEquals("3 (4)", ((TextView) page(act, 0).getView()
                .findViewById(R.id.fragment_chartlist_textview_bottom_count_values)).getText().toString());
    }

    @Test
    public void editAndColourPoint() {
        // Row 1 is Test2, whose dialog opens with its title, x 5 and y 3.
        valueRow(act, 1).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        assertEquals("Test2", ((EditText) d.findViewById(R.id.x_value_title_edit)).getText().toString());
        // Plus, tapped or held, steps from what the field holds; a text that is no number is refused with a toast.
        d.findViewById(R.id.dialog_value_options_xy_btn_plus_y).performClick();
        // A tap on plus y steps y from 3 to "4.0".
        assertEquals("4.0", ((EditText) d.findViewById(R.id.y_value_weight_edit)).getText().toString());
        ((EditText) d.findViewById(R.id.x_value_weight_edit)).setText("10");
        // Holding plus x steps from the typed "10" to "11.0", so the step starts from the field's
        // text, not the stored value.
        hold(d.findViewById(R.id.dialog_value_options_xy_btn_plus_x), 0);
        assertEquals("11.0", ((EditText) d.findViewById(R.id.x_value_weight_edit)).getText().toString());
        ((EditText) d.findViewById(R.id.x_value_weight_edit)).setText("");
        d.findViewById(R.id.dialog_value_okay).performClick();
        // An empty x is refused: the toast shows, the stored x stays 5, and the dialog stays open,
        // so the same view is reused below.
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertEquals(5f, saved().valuelist.get(1).getX_value(), 0f);
        ((EditText) d.findViewById(R.id.x_value_weight_edit)).setText("6");
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        // Confirming an edit replaces the point in place; the count stays 3.
        assertEquals(3, saved().valuelist.size());
        assertEquals(6f, saved().valuelist.get(1).getX_value(), 0f);
        assertEquals(4f, saved().valuelist.get(1).getY_value(), 0f);

        // Tapping the colour swatch of row 2 opens a colour picker dialog under the same "fuu"
        // tag.
        valueRow(act, 2).findViewById(R.id.view_chartvalue_color).performClick();
        idle();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment)
                act.getSupportFragmentManager().findFragmentByTag("fuu");
        ((ColorPicker) picker.getView().findViewById(R.id.picker)).setColor(0xFF123456);
        // The expected colour is what the picker reports after setColor, so the check does not
        // depend on how the picker stores 0xFF123456.
        int shown = ((ColorPicker) picker.getView().findViewById(R.id.picker)).getColor();
        picker.getView().findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(shown, (int) saved().valuelist.get(2).getColor());
    }

    @Test
    public void moveCopyDeleteAndUndo() {
        option(act, 0, R.string.options_up);
        // Moving the first row up is refused with a toast and leaves the order alone.
        assertEquals(act.getString(R.string.object_alrdy_up), ShadowToast.getTextOfLatestToast());
        // Down on row 0 swaps it with row 1, giving Test2, Test1, Test3.
        option(act, 0, R.string.options_down);
        assertEquals("Test2", saved().valuelist.get(0).getTitle());
        assertEquals("Test1", saved().valuelist.get(1).getTitle());
        option(act, 2, R.string.options_down);
        assertEquals(act.getString(R.string.object_alrdy_down), ShadowToast.getTextOfLatestToast());
        // Up on the last row gives Test2, Test3, Test1.
        option(act, 2, R.string.options_up);
        assertEquals("Test3", saved().valuelist.get(1).getTitle());

        // Copy appends a clone shifted by 0.01 on x.
        option(act, 0, R.string.options_copy);
        // Copying row 0 (Test2, x 5) appends a fourth point at index 3 with x 5.01; the tolerance
        // covers float rounding.
        Chart_XY s = saved();
        assertEquals(4, s.valuelist.size());
        assertEquals("Test2", s.valuelist.get(3).getTitle());
        assertEquals(5.01f, s.valuelist.get(3).getX_value(), 1e-4f);

        // Delete removes the row and Undo puts it back at its place.
        option(act, 1, R.string.options_delete);
        // Deleting row 1 (Test3) leaves Test2, Test1 and the copy, so Test1 moves to index 1; Undo
        // brings Test3 back to index 1 and the count to 4.
        assertEquals(3, saved().valuelist.size());
        assertEquals("Test1", saved().valuelist.get(1).getTitle());
        clickUndo();
        assertEquals(4, saved().valuelist.size());
        assertEquals("Test3", saved().valuelist.get(1).getTitle());
    }

    @Test
    public void lastPointIsKept() {
        // Removes points 1 and 2 straight from the shared list, leaving one point without going
        // through the UI.
        chart.valuelist.subList(1, 3).clear();
        // Deleting the only point is refused with a toast, and one point stays stored.
        option(act, 0, R.string.options_delete);
        assertEquals(act.getString(R.string.last_value), ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().valuelist.size());
    }

    @Test
    public void freeLimitOpensBillingForAddAndCopy() {
        // Up to PRO_VALUE_XY values a free user still adds one more.
        while (chart.valuelist.size() < Meta.PRO_VALUE_XY) chart.valuelist.add(new Value_XY("v", 1, 1, 0, chart));
        clickEditorFab(act);
        idle();
        // At exactly PRO_VALUE_XY points the add dialog still opens and no billing dialog appears.
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("fuu") != null);
        assertNull(act.getSupportFragmentManager().findFragmentByTag("choosename"));
        ((androidx.fragment.app.DialogFragment) act.getSupportFragmentManager().findFragmentByTag("fuu")).dismiss();
        idle();

        // One more point pushes the count past the limit, so the same tap now shows Dialog_Billing
        // with MODE_TO_MUCH_VALUES, and no add dialog.
        chart.valuelist.add(new Value_XY("v", 1, 1, 0, chart));
        clickEditorFab(act);
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        assertEquals(Dialog_Billing.MODE_TO_MUCH_VALUES, Dialog_Billing.openingReason);
        assertNull(act.getSupportFragmentManager().findFragmentByTag("fuu"));
        ((Dialog_Billing) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        idle();

        option(act, 0, R.string.options_copy);
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        // The refused copy leaves the list at PRO_VALUE_XY + 1; chart is checked directly because
        // nothing new was saved.
        assertEquals(Meta.PRO_VALUE_XY + 1, chart.valuelist.size());

        // With pro the same copy goes through.
        ((Dialog_Billing) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        // Meta.PROVERSION is static and open() does not reset it.
        Meta.PROVERSION = true;
        option(act, 0, R.string.options_copy);
        // With pro on, the copy is stored, so the count reaches PRO_VALUE_XY + 2.
        assertEquals(Meta.PRO_VALUE_XY + 2, saved().valuelist.size());
    }

    @Test
    public void settingsLimitLineIsSavedAndDrawn() {
        // Navigation item 2 is the settings page; item 1, used later, holds the chart.
        act.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        View s = page(act, 2).getView();
        s.findViewById(R.id.btn_limitline_activate).performClick();
        // Activating a limit line is stored at once, without an OK.
        assertTrue(saved().limitline_1_activated);
        s.findViewById(R.id.btn_limitline_value).performClick();
        idle();
        // The limit-line dialog is on the platform fragment manager, not the support one used for
        // the other dialogs.
        View d = act.getFragmentManager().findFragmentByTag("options").getView();
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_text)).setText("Goal");
        // The average button fills in the mean of the y values: (1 + 3 + 7) / 3.
        d.findViewById(R.id.dialog_limitline_btn_average).performClick();
        // The field holds the float text of 11f / 3, "3.6666667", and the stored height is
        // compared with zero tolerance, so the parsed text must round-trip to the same float.
        assertEquals("" + 11f / 3, ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).getText().toString());
        d.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals("Goal", saved().limitline_1_text);
        assertEquals(11f / 3, saved().limitline_1_height, 0f);
        assertEquals("Goal", ((TextView) s.findViewById(R.id.btn_limitline_text)).getText().toString());

        // Second line with an empty value becomes 0.
        s.findViewById(R.id.btn_limitline_activate2).performClick();
        // The text button of the second line opens the same dialog, so d is fetched again.
        s.findViewById(R.id.btn_limitline_text2).performClick();
        idle();
        d = act.getFragmentManager().findFragmentByTag("options").getView();
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_text)).setText("Low");
        // A lone point is no number: a toast, and the dialog stays open.
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText(".");
        // "." is no float, so OK shows a toast and the "options" fragment stays, as checked below.
        d.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertNotNull(act.getFragmentManager().findFragmentByTag("options"));
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("");
        d.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals("Low", saved().limitline_2_text);
        assertEquals(0f, saved().limitline_2_height, 0f);
        assertEquals("Goal", saved().limitline_1_text);

        // Scale type from the list; min and max typed; bad text keeps the old maximum. Saved when leaving the tab.
        s.findViewById(R.id.btn_scaletype).performClick();
        choose(act, R.string.settings_scale_custom);
        assertEquals((Integer) Meta.SCALE_CUSTOM, saved().getScaletype());
        // Choosing the custom scale enables the min and max fields.
        assertTrue(s.findViewById(R.id.edit_yaxis_minvalue).isEnabled());
        ((EditText) s.findViewById(R.id.edit_yaxis_minvalue)).setText("-5");
        ((EditText) s.findViewById(R.id.edit_yaxis_maxvalue)).setText("x");
        ((EditText) s.findViewById(R.id.edit_yaxis_left_format)).setText(" kg");
        s.findViewById(R.id.button_xaxis_gridline).performClick();
        // Switching to the chart tab is what stores the typed axis settings.
        act.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        Chart_XY c = saved();
        assertEquals(-5f, c.getYaxis_minvalue(), 0f);
        // "x" is no number, so the maximum keeps its previous value of 100.
        assertEquals(100f, c.getYaxis_maxvalue(), 0f);
        assertEquals(" kg", c.getYaxis_left_format());
        assertTrue(c.getXaxis_gridline());

        // The Diagram draws both limit lines on the right axis and the custom bounds.
        BarChart bc = page(act, 1).getView().findViewById(R.id.xychart_chartview_chart);
        // The limit lines are read from the right axis, where this chart's stub draws them.
        java.util.List<LimitLine> lines = bc.getAxisRight().getLimitLines();
        assertEquals(2, lines.size());
        assertEquals("Goal", lines.get(0).getLabel());
        assertEquals(11f / 3, lines.get(0).getLimit(), 0f);
    }
}
