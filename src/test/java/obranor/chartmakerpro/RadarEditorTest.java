package obranor.chartmakerpro;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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

import obranor.chartmakerpro.Chart_Radar.Radar_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Radar;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TestObjektManager;

import static org.junit.Assert.*;

/** Radar editor: J30 datasets, J31 values, J32 drag, J33 settings, and the master/limit rules. */
public class RadarEditorTest extends AppTest {

    Radar_Activity_SwipeViewHolder activity;
    Chart_Radar chart;

    void open() {
        create();
        start();
    }

    void create() {
        chart = TestObjektManager.getTestRadarchart();
        Meta.addChart(chart, false);
        Meta.chart_chosen = chart;
    }

    void start() {
        activity = Robolectric.buildActivity(Radar_Activity_SwipeViewHolder.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    Chart_Radar reloaded() {
        SpeicherLadeManager.completeLoadActiveCharts(activity);
        for (Chart_Master c : Meta.chart_list)
            if (c instanceof Chart_Radar && c.order_number == chart.order_number) return (Chart_Radar) c;
        throw new AssertionError("radar chart not saved");
    }

    Fragment page(int i) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    View row(int pos) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = page(0).getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    int rows() {
        row(0);
        return ((RecyclerView) page(0).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    void click(View parent, int id) {
        parent.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    View dialog(String tag) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    void choose(String entry) {
        ShadowLooper.idleMainLooper();
        ListView lv = activity.getFragmentManager().findFragmentByTag("options").getView().findViewById(R.id.filterdialog_listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (entry.equals(lv.getAdapter().getItem(i))) lv.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    void undo() {
        page(0).getView().findViewById(R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
    }

    boolean billingShown() {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing;
    }

    void closeBilling() {
        assertTrue(billingShown());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();
        ShadowLooper.idleMainLooper();
    }

    void selectTab(int i) {
        activity.getSupportActionBar().setSelectedNavigationItem(i);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void datasetsAddExpandColourOptionsCopyAndDeleteWithUndoAreSaved() {
        open();
        assertEquals(2, rows());
        click(page(0).getView(), R.id.fragment_chartlist_fab);
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, rows());

        click(row(0), R.id.indicator);
        assertEquals(3 + chart.datasetlist.get(0).valuelist.size(), rows());
        click(row(0), R.id.indicator);
        assertEquals(3, rows());

        click(row(1), R.id.view_dataset_btn_color);
        ColorPicker picker = dialog("fuu").findViewById(R.id.picker);
        picker.setColor(0xFF1030C0);
        int picked = picker.getColor();
        click(dialog("fuu"), R.id.dialog_choosename_okay);
        assertEquals(picked, (int) reloaded().datasetlist.get(1).color);

        for (int group : new int[]{0, 1}) {
            click(row(group), R.id.view_dataset_btn_change);
            ((EditText) dialog("choosename").findViewById(R.id.value_title_edit)).setText("Team " + group);
            click(dialog("choosename"), R.id.btn_fill_area);
            click(dialog("choosename"), R.id.value_color_4);
            click(dialog("choosename"), R.id.dialog_value_okay);
            Dataset_Radar saved = reloaded().datasetlist.get(group);
            assertEquals("Team " + group, saved.title);
            assertTrue(saved.isFill_area());
            assertEquals(activity.getResources().getColor(R.color.red_1), (int) saved.color);
        }

        click(row(2), R.id.view_dataset_btn_delete);
        assertEquals(2, reloaded().datasetlist.size());
        assertEquals(2, rows());
        undo();
        assertEquals("Dataset", reloaded().datasetlist.get(2).title);
        assertEquals(3, rows());

        click(row(2), R.id.view_dataset_btn_delete);
        click(row(1), R.id.view_dataset_btn_copy);
        assertEquals("Team 1", reloaded().datasetlist.get(2).title);
        assertNotSame(chart.datasetlist.get(1).valuelist.get(0), chart.datasetlist.get(2).valuelist.get(0));
    }

    @Test
    public void valuesAddEditStepCopyAndDeleteWithUndoAreSaved() {
        create();
        chart.datasetlist.get(0).valuelist.subList(1, 5).clear();
        chart.datasetlist.get(0).valuelist.get(0).label = "Speed";
        start();
        click(row(0), R.id.view_dataset_btn_add);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        assertEquals(10f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);
        assertEquals(1 + 2 + 1, rows());

        click(row(2), R.id.btn_chartvalue_title);
        ((EditText) dialog("choosename").findViewById(R.id.dialog_value_options_line_edit_title)).setText("Power");
        ((EditText) dialog("choosename").findViewById(R.id.dialog_value_options_line_edit_weight)).setText("7.5");
        click(dialog("choosename"), R.id.dialog_value_options_radar_btn_plus);
        click(dialog("choosename"), R.id.dialog_value_okay);
        Value_Radar power = reloaded().datasetlist.get(0).valuelist.get(1);
        assertEquals("Power", power.getTitle());
        assertEquals(8.5f, power.weight, 0);

        float speed = chart.datasetlist.get(0).valuelist.get(0).weight;
        click(row(1), R.id.view_line_chartvalue_add);
        click(row(1), R.id.view_line_chartvalue_add);
        click(row(2), R.id.view_line_chartvalue_minus);
        assertEquals(speed + 2, reloaded().datasetlist.get(0).valuelist.get(0).weight, 0);
        assertEquals(7.5f, reloaded().datasetlist.get(0).valuelist.get(1).weight, 0);

        click(row(1), R.id.view_line_chartvalue_copy);
        Chart_Radar r = reloaded();
        assertEquals(3, r.datasetlist.get(0).valuelist.size());
        assertEquals("Speed", r.datasetlist.get(0).valuelist.get(1).getTitle());
        assertEquals("Power", r.datasetlist.get(0).valuelist.get(2).getTitle());

        click(row(3), R.id.view_line_chartvalue_delete);
        assertEquals(2, reloaded().datasetlist.get(0).valuelist.size());
        undo();
        assertEquals("Power", reloaded().datasetlist.get(0).valuelist.get(2).getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void draggingReordersDatasetsBelowTheMasterAndValuesWithinTheirDataset() throws Exception {
        create();
        chart.datasetlist.add(new Dataset_Radar("Third", 0xFF00FF00, true));
        start();
        Dataset_Radar master = chart.datasetlist.get(0), second = chart.datasetlist.get(1);
        Field f = page(0).getClass().getDeclaredField("mAdapter");
        f.setAccessible(true);
        ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> a =
                (ExpandableDraggableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>) f.get(page(0));

        ItemDraggableRange groups = a.onGetGroupItemDraggableRange(null, 2);
        assertEquals(1, groups.getStart());
        assertEquals(2, groups.getEnd());
        ItemDraggableRange children = a.onGetChildItemDraggableRange(null, 1, 0);
        assertEquals(1, children.getStart());
        assertEquals(1, children.getEnd());

        row(0);
        RecyclerView.ViewHolder masterRow = ((RecyclerView) page(0).getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(0);
        View handle = masterRow.itemView.findViewById(R.id.view_dataset_indicator);
        View bg = masterRow.itemView.findViewById(R.id.view_dataset_background);
        assertFalse(a.onCheckGroupCanStartDrag(masterRow, 0, bg.getLeft() + handle.getLeft() + 1, bg.getTop() + handle.getTop() + 1));
        assertEquals(activity.getString(R.string.move_masterdataset), ShadowToast.getTextOfLatestToast());

        a.onMoveGroupItem(2, 1);
        assertEquals("Third", reloaded().datasetlist.get(1).title);
        assertSame(master, chart.datasetlist.get(0));
        assertSame(second, chart.datasetlist.get(2));

        Value_Radar first = master.valuelist.get(0);
        a.onMoveChildItem(0, 0, 0, 3);
        assertSame(first, master.valuelist.get(3));
        assertEquals(first.getTitle(), reloaded().datasetlist.get(0).valuelist.get(3).getTitle());
    }

    @Test
    public void settingsTabSavesAxesSizesLegendColoursAndBackgroundAndTheDiagramShowsThem() {
        open();
        selectTab(2);
        View s = page(2).getView();

        click(s, R.id.description_editText);
        choose("20");
        click(s, R.id.legend_editText);
        choose("15");
        click(s, R.id.count_editText);
        choose("4");
        click(s, R.id.xaxissize_editText);
        choose("9");
        Chart_Radar r = reloaded();
        assertEquals(20, r.textsize_description);
        assertEquals(15, r.textsize_legend);
        assertEquals(4, r.legend_count);
        assertEquals(9, r.textsize_xaxis);

        click(s, R.id.button_xaxis);
        click(s, R.id.button_background_color);
        ColorPicker bgPicker = dialog("fuu").findViewById(R.id.picker);
        bgPicker.setColor(0xFFE0E040);
        int background = bgPicker.getColor();
        click(dialog("fuu"), R.id.dialog_choosename_okay);
        ColorPicker legend = s.findViewById(R.id.picker_legend);
        legend.setColor(0xFF2040A0);
        int legendColour = legend.getColor();

        selectTab(1);
        r = reloaded();
        assertFalse(r.xaxis_activated);
        assertTrue(r.yaxis_activated);
        assertEquals(background, (int) r.getBackground_color());
        assertEquals(legendColour, r.textcolor_legend);

        View diagram = page(1).getView();
        assertFalse(((RadarChart) diagram.findViewById(R.id.radarchart_chartview_chart)).getXAxis().isEnabled());
        TextView description = diagram.findViewById(R.id.radarchart_chartview_description);
        assertEquals(((Chart_Master) chart).description, description.getText().toString());
        assertEquals(20f, description.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void freeLimitsOfDatasetsAndValuesOpenTheBillingDialogUntilPro() {
        open();
        View list = page(0).getView();
        click(list, R.id.fragment_chartlist_fab);
        assertEquals(Meta.PRO_DATASET_RADAR + 1, reloaded().datasetlist.size());
        click(list, R.id.fragment_chartlist_fab);
        closeBilling();
        click(row(1), R.id.view_dataset_btn_copy);
        closeBilling();
        assertEquals(Meta.PRO_DATASET_RADAR + 1, reloaded().datasetlist.size());

        Dataset_Radar master = chart.datasetlist.get(0);
        while (master.valuelist.size() < Meta.PRO_VALUE_RADAR) master.valuelist.add(new Value_Radar(1));
        click(row(0), R.id.view_dataset_btn_add);
        assertFalse(billingShown());
        assertEquals(Meta.PRO_VALUE_RADAR + 1, reloaded().datasetlist.get(0).valuelist.size());
        click(row(0), R.id.view_dataset_btn_add);
        closeBilling();
        click(row(1), R.id.view_line_chartvalue_copy);
        closeBilling();
        assertEquals(Meta.PRO_VALUE_RADAR + 1, reloaded().datasetlist.get(0).valuelist.size());

        Meta.PROVERSION = true;
        click(list, R.id.fragment_chartlist_fab);
        click(row(0), R.id.view_dataset_btn_add);
        assertFalse(billingShown());
        assertEquals(Meta.PRO_DATASET_RADAR + 2, reloaded().datasetlist.size());
        assertEquals(Meta.PRO_VALUE_RADAR + 2, reloaded().datasetlist.get(0).valuelist.size());
    }

    @Test
    public void otherDatasetsCannotOutgrowTheMasterWhichCannotBeDeletedAndTrimsThemOnDelete() {
        create();
        chart.datasetlist.get(1).valuelist.remove(4);
        start();
        int masterCount = chart.datasetlist.get(0).valuelist.size();
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.view_dataset_btn_delete).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.view_dataset_btn_delete).getVisibility());

        click(row(1), R.id.view_dataset_btn_add);
        assertEquals(masterCount, reloaded().datasetlist.get(1).valuelist.size());
        click(row(1), R.id.view_dataset_btn_add);
        assertEquals(activity.getString(R.string.cant_have_more_values_than_master), ShadowToast.getTextOfLatestToast());
        click(row(2), R.id.view_line_chartvalue_copy);
        assertEquals(activity.getString(R.string.cant_have_more_values_than_master), ShadowToast.getTextOfLatestToast());
        assertEquals(masterCount, chart.datasetlist.get(1).valuelist.size());
        assertEquals("2: " + chart.datasetlist.get(0).valuelist.get(1).getTitle(),
                ((TextView) row(3).findViewById(R.id.btn_chartvalue_title)).getText().toString());

        click(row(3), R.id.btn_chartvalue_title);
        EditText title = dialog("choosename").findViewById(R.id.dialog_value_options_line_edit_title);
        assertFalse(title.isFocusable());
        title.performClick();
        assertEquals(activity.getString(R.string.only_in_masterdata), ShadowToast.getTextOfLatestToast());
        click(dialog("choosename"), R.id.dialog_value_cancel);

        click(row(0), R.id.indicator);
        click(row(1), R.id.view_line_chartvalue_delete);
        Chart_Radar r = reloaded();
        assertEquals(masterCount - 1, r.datasetlist.get(0).valuelist.size());
        assertEquals(masterCount - 1, r.datasetlist.get(1).valuelist.size());
    }
}
