/*
 * Drives the bubble chart editor as a user would: open() resets shared chosen-value, limit-line
 * and billing state, adds a fresh three-bubble chart, selects it and builds the activity. Each
 * test then acts through views, dialogs and the list adapter. saved() reloads the chart from
 * internal storage, so checks see what was persisted, and diagram() switches to page 1 and returns
 * the data its bubble chart view holds. Tests cover drawing, adding, editing, reordering, the free
 * value limit, and settings, which are written when the settings tab is left.
 */
package obranor.chartmakerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import lecho.lib.hellocharts.model.BubbleChartData;
import lecho.lib.hellocharts.view.BubbleChartView;
import obranor.chartmakerpro.Chart_Bubble.Bubble_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Value_Bubble;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.DataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J36 open the bubble editor and its Diagram, J37 bubbles, J38 bubble settings. */
public class BubbleEditorTest extends AppTest {

    Chart_Bubble chart;
    Bubble_Activity_SwipeViewHolder act;

    @Before
    public void open() {
        Meta.bubble_value_chosen = null;
        Meta.bubble_limitline_chosen = 0;
        Dialog_Billing.openingReason = 0;
        // The default bubbles have x values 1, 2 and 5 in that order, as the reorder checks below
        // trace.
        chart = (Chart_Bubble) Meta.addChart("Bubbles", "about bubbles", Meta.BUBBLE, false);
        Meta.chart_chosen = chart;
        act = Robolectric.buildActivity(Bubble_Activity_SwipeViewHolder.class).setup().get();
        idle();
    }

    Chart_Bubble saved() {
        return (Chart_Bubble) DataManager.dateiLadenIntern(act, Chart_Bubble.PREFIX + "_" + chart.order_number);
    }

    /**
     * Selects page 1 and returns the data held by its BubbleChartView, so call it after the
     * changes to be drawn.
     */
    BubbleChartData diagram() {
        act.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        return ((BubbleChartView) page(act, 1).getView().findViewById(R.id.bubblechart_chartview_chart)).getBubbleChartData();
    }

    @Test
    public void editorOpensWithDiagramOfTheValues() {
        assertEquals("Bubbles", act.getSupportActionBar().getTitle().toString());
        assertEquals(3, act.getSupportActionBar().getTabCount());
        // Bubble 1 (x 2) is made inactive in memory before the diagram is shown.
        chart.valuelist.get(1).setValue_active(false);
        BubbleChartData data = diagram();
        // Only active values become bubbles.
        assertEquals(2, data.getValues().size());
        // Index 1 is now the third value: x 5, size 3.
        assertEquals(5f, data.getValues().get(1).getX(), 0f);
        assertEquals(3f, data.getValues().get(1).getZ(), 0f);
        View v = page(act, 1).getView();
        assertEquals("about bubbles", ((TextView) v.findViewById(R.id.bubblechart_chartview_description)).getText().toString());
        // The legend still lists all three values, the inactive one included.
        assertEquals(3, ((GridView) v.findViewById(R.id.bubblechart_chartview_gridView_legend)).getAdapter().getCount());
    }

    @Test
    public void addBubbleThroughDialogIsSaved() {
        clickEditorFab(act);
        idle();
        View d = dialog(act, "fuu");
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Big");
        ((EditText) d.findViewById(R.id.value_x_edit)).setText("7");
        ((EditText) d.findViewById(R.id.value_y_edit)).setText("12.5");
        ((EditText) d.findViewById(R.id.value_z_edit)).setText("20");
        // value_color_8 stores blue_2.
        d.findViewById(R.id.value_color_8).performClick();
        // Legend toggles off, the above-bar button sets as_diamand, the caption button sets
        // show_text_caption.
        d.findViewById(R.id.btn_show_legend).performClick();
        d.findViewById(R.id.btn_show_above_bar).performClick();
        d.findViewById(R.id.btn_text_caption).performClick();
        ((Switch) d.findViewById(R.id.dialog_switch_active)).setChecked(false);
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();

        assertEquals(act.getString(R.string.value_added), ShadowToast.getTextOfLatestToast());
        Value_Bubble v = saved().valuelist.get(3);
        assertEquals("Big", v.title);
        assertEquals(7, v.x_value);
        assertEquals(12.5f, v.y_value, 0f);
        assertEquals(20f, v.z_value, 0f);
        assertEquals(act.getResources().getColor(R.color.blue_2), (int) v.color);
        assertFalse(v.show_value_in_legend);
        assertTrue(v.as_diamand);
        assertTrue(v.show_text_caption);
        assertFalse(v.getValue_active());
        // The bottom count shows active values, then the total: three of four.
        assertEquals("3 (4)", ((TextView) page(act, 0).getView()
                .findViewById(R.id.fragment_chartlist_textview_bottom_count_values)).getText().toString());
    }

    @Test
    public void editAndColourBubble() {
        valueRow(act, 1).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(act, "fuu");
        assertEquals("2", ((EditText) d.findViewById(R.id.value_x_edit)).getText().toString());
        // x is a whole number: 2.5 is refused with a toast and nothing changes.
        ((EditText) d.findViewById(R.id.value_x_edit)).setText("2.5");
        // The refusal comes straight from the click, and storage still has x 2.
        d.findViewById(R.id.dialog_value_okay).performClick();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved().valuelist.get(1).x_value);
        ((EditText) d.findViewById(R.id.value_x_edit)).setText("4");
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Mid");
        // The corrected dialog saves in place: still three values.
        d.findViewById(R.id.dialog_value_okay).performClick();
        idle();
        assertEquals(3, saved().valuelist.size());
        assertEquals(4, saved().valuelist.get(1).x_value);
        assertEquals("Mid", saved().valuelist.get(1).title);

        valueRow(act, 0).findViewById(R.id.view_chartvalue_color).performClick();
        View p = dialog(act, "fuu");
        ((ColorPicker) p.findViewById(R.id.picker)).setColor(0xFF654321);
        // The colour the picker reports after setColor is what gets compared.
        int shown = ((ColorPicker) p.findViewById(R.id.picker)).getColor();
        p.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(shown, (int) saved().valuelist.get(0).color);
    }

    @Test
    public void moveCopyDeleteUndoAndDrag() {
        // By x: [1,2,5]; down on row 0 gives [2,1,5].
        option(act, 0, R.string.options_down);
        assertEquals(2, saved().valuelist.get(0).x_value);
        option(act, 0, R.string.options_up);
        assertEquals(act.getString(R.string.object_alrdy_up), ShadowToast.getTextOfLatestToast());
        // Up on row 2 gives [2,5,1].
        option(act, 2, R.string.options_up);
        assertEquals(5, saved().valuelist.get(1).x_value);

        // Copy of row 0 is appended: [2,5,1,2].
        option(act, 0, R.string.options_copy);
        assertEquals(4, saved().valuelist.size());
        assertEquals(2, saved().valuelist.get(3).x_value);

        // Delete on row 1 leaves [2,1,2] in storage.
        option(act, 1, R.string.options_delete);
        Chart_Bubble s = saved();
        assertEquals(3, s.valuelist.size());
        assertEquals(1, s.valuelist.get(1).x_value);
        View undo = page(act, 0).getView().findViewById(R.id.snackbar_action);
        assertNotNull(undo);
        // Undo restores [2,5,1,2].
        undo.performClick();
        idle();
        assertEquals(4, saved().valuelist.size());
        assertEquals(5, saved().valuelist.get(1).x_value);

        // A drop reorders through the adapter and is saved.
        DraggableItemAdapter<?> adapter = WrapperAdapterUtils.findWrappedAdapter(valueList(act).getAdapter(), DraggableItemAdapter.class);
        // The adapter is unwrapped from its wrappers; moving item 0 to 3 turns [2,5,1,2] into
        // [5,1,2,2], which is saved.
        assertTrue(adapter.onCheckCanDrop(0, 3));
        adapter.onMoveItem(0, 3);
        s = saved();
        assertEquals(5, s.valuelist.get(0).x_value);
        assertEquals(2, s.valuelist.get(3).x_value);
    }

    @Test
    public void lastBubbleIsKept() {
        chart.valuelist.subList(1, 3).clear();
        // With one bubble left, delete is refused and neither the in-memory nor the stored list
        // shrinks.
        option(act, 0, R.string.options_delete);
        assertEquals(act.getString(R.string.last_value), ShadowToast.getTextOfLatestToast());
        assertEquals(1, chart.valuelist.size());
        assertEquals(1, saved().valuelist.size());
    }

    @Test
    public void freeLimitOpensBillingForAddAndCopy() {
        while (chart.valuelist.size() < Meta.PRO_VALUE_BUBBLE) chart.valuelist.add(new Value_Bubble("v", 1, 1, 1, 0, chart));
        // At exactly PRO_VALUE_BUBBLE values the FAB still opens the value dialog, not billing.
        clickEditorFab(act);
        idle();
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("fuu"));
        assertNull(act.getSupportFragmentManager().findFragmentByTag("choosename"));
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("fuu")).dismiss();
        idle();

        // One more value passes the limit; now the FAB opens Dialog_Billing with the
        // too-many-values reason.
        chart.valuelist.add(new Value_Bubble("v", 1, 1, 1, 0, chart));
        clickEditorFab(act);
        idle();
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        assertEquals(Dialog_Billing.MODE_TO_MUCH_VALUES, Dialog_Billing.openingReason);
        assertNull(act.getSupportFragmentManager().findFragmentByTag("fuu"));
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        idle();

        // Copy is blocked the same way and adds nothing.
        option(act, 0, R.string.options_copy);
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        assertEquals(Meta.PRO_VALUE_BUBBLE + 1, chart.valuelist.size());
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        // With PROVERSION set, copy works and storage reaches limit + 2.
        Meta.PROVERSION = true;
        option(act, 0, R.string.options_copy);
        assertEquals(Meta.PRO_VALUE_BUBBLE + 2, saved().valuelist.size());
    }

    @Test
    public void settingsAreSavedOnLeavingAndDrawn() {
        act.getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        View s = page(act, 2).getView();
        // Axis titles and sizes: the first pair is the x axis, the second the y axis.
        s.findViewById(R.id.btn_limitline_text2).performClick();
        idle();
        View d = act.getFragmentManager().findFragmentByTag("options").getView();
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_text)).setText("Amount");
        // A cleared size is refused with a toast; the dialog stays open.
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("");
        d.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        assertEquals(act.getString(R.string.nonvalid_float), ShadowToast.getTextOfLatestToast());
        assertNotNull(act.getFragmentManager().findFragmentByTag("options"));
        ((EditText) d.findViewById(R.id.dialog_limitline_edit_value)).setText("14");
        d.findViewById(R.id.dialog_choosename_okay).performClick();
        idle();
        // After a valid save the button shows the new title.
        assertEquals("Amount", ((TextView) s.findViewById(R.id.btn_limitline_text2)).getText().toString());
        // Turning the x axis off also disables its title button.
        s.findViewById(R.id.btn_limitline_activate).performClick();
        assertFalse(s.findViewById(R.id.btn_limitline_text).isEnabled());
        // Caption off leaves the diagram without labels.
        s.findViewById(R.id.btn_caption_activate).performClick();
        s.findViewById(R.id.description_editText).performClick();
        choose(act, "17");
        s.findViewById(R.id.count_editText).performClick();
        choose(act, "5");
        // The x-axis size choice is stored as textsize_labels.
        s.findViewById(R.id.xaxissize_editText).performClick();
        choose(act, "20");
        s.findViewById(R.id.button_background_color).performClick();
        View p = dialog(act, "fuu");
        ((ColorPicker) p.findViewById(R.id.picker)).setColor(0xFFFFEECC);
        int bg = ((ColorPicker) p.findViewById(R.id.picker)).getColor();
        // The background is confirmed through the dialog; the legend colour picker is on the page
        // itself.
        p.findViewById(R.id.dialog_choosename_okay).performClick();
        ((ColorPicker) s.findViewById(R.id.picker_legend)).setColor(0xFF0000FF);
        int legend = ((ColorPicker) s.findViewById(R.id.picker_legend)).getColor();

        // Leaving settings for the diagram saves them before the data is read.
        BubbleChartData data = diagram();
        Chart_Bubble c = saved();
        assertEquals("Amount", c.y_axis_text);
        assertEquals(14, c.y_axis_textsize);
        assertFalse(c.x_axis_activated);
        assertFalse(c.caption_enabled);
        assertEquals(17, c.textsize_description);
        assertEquals(5, c.legend_count);
        assertEquals(20, c.textsize_labels);
        assertEquals(bg, (int) c.getBackground_color());
        assertEquals(legend, c.textcolor_legend);

        // With the x axis off there is no bottom axis; the left axis carries the title Amount.
        assertNull(data.getAxisXBottom());
        assertEquals("Amount", data.getAxisYLeft().getName());
        assertFalse(data.hasLabels());
        // legend_count 5 becomes the legend grid's column count.
        assertEquals(5, ((GridView) page(act, 1).getView().findViewById(R.id.bubblechart_chartview_gridView_legend)).getNumColumns());
    }
}
