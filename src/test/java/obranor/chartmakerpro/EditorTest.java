package obranor.chartmakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_SwipeHolder;
import obranor.chartmakerpro.Chart_Bubble.Bubble_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Line.Line_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Pie.Pie_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Radar.Radar_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_XY.XY_Activity_SwipeHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Bar;
import obranor.chartmakerpro.Dataobjects.Value_Bubble;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Dataobjects.Value_XY;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * J15 the editors of the six types (tabs, pages, Diagram), J17 CSV import into the open chart, and the
 * rules of the value lists' drops and the axes' scale types. Uses the picker and log helpers of
 * ExportImportTest.
 */
public class EditorTest extends AppTest {

    static final Class<?>[] EDITORS = {Bar_Activity_SwipeHolder.class, Pie_Activity_SwipeViewHolder.class,
            Line_Activity_SwipeViewHolder.class, Bubble_Activity_SwipeViewHolder.class,
            Radar_Activity_SwipeViewHolder.class, null, XY_Activity_SwipeHolder.class};

    File charts;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        charts = new File(Environment.getExternalStorageDirectory(), "Charts");
        ExportImportManager.setNeedProForImport(false);
        ExportImportManager.Charttype = 5;
        ExportImportManager.mMessages.clear();
    }

    /** Opens the editor of chart c as a tap on its card does (Meta.chart_chosen set, then the activity). */
    @SuppressWarnings("unchecked")
    static AppCompatActivity open(Chart_Master c) {
        Meta.chart_chosen = c;
        AppCompatActivity a = (AppCompatActivity) Robolectric.buildActivity(
                (Class<? extends Activity>) EDITORS[c.chart_type]).setup().get();
        idle();
        return a;
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** Adds an entry shown in the legend (a value, or a dataset for line and radar) titled "New". */
    static void addLegendEntry(Chart_Master c) {
        if (c instanceof Chart_Bar) {
            Value_Bar v = new Value_Bar("New", 4, Color.RED, (Chart_Bar) c);
            v.show_value_in_legend = true;
            ((Chart_Bar) c).valuelist.add(v);
        } else if (c instanceof Chart_Pie) {
            ((Chart_Pie) c).addValue(new Value_Pie("New", 4, Color.RED, (Chart_Pie) c), false);
        } else if (c instanceof Chart_Line) {
            ((Chart_Line) c).datasetlist.add(new Dataset_Line("New", Color.RED, true));
        } else if (c instanceof Chart_Bubble) {
            ((Chart_Bubble) c).valuelist.add(new Value_Bubble("New", 1, 2, 3, Color.RED, (Chart_Bubble) c));
        } else if (c instanceof Chart_Radar) {
            ((Chart_Radar) c).datasetlist.add(new Dataset_Radar("New", Color.RED, true));
        } else {
            Value_XY v = new Value_XY("New", 1, 2, Color.RED, (Chart_XY) c);
            v.setShow_value_in_legend(true);
            ((Chart_XY) c).valuelist.add(v);
        }
    }

    // J15: each editor opens with the tabs Values, Diagram and Settings; a swipe selects the tab of the page
    // and a tab shows its page; the Diagram tab redraws from the chart's current values, showing the
    // description and the legend grid.
    @Test
    public void everyEditorKeepsTabsAndPagesInStepAndRedrawsTheDiagram() {
        for (int type : ExportImportTest.TYPES) {
            Chart_Master c = Meta.addChart("T" + type, "First", type, false);
            AppCompatActivity a = open(c);
            ActionBar bar = a.getSupportActionBar();
            ViewPager pager = a.findViewById(R.id.pager);
            assertEquals(3, bar.getTabCount());
            assertEquals(a.getString(R.string.values), bar.getTabAt(0).getText());
            assertEquals(a.getString(R.string.diagram), bar.getTabAt(1).getText());
            assertEquals(a.getString(R.string.settings), bar.getTabAt(2).getText());
            assertEquals(c.title, bar.getTitle());

            pager.setCurrentItem(2);
            idle();
            assertEquals(2, bar.getSelectedNavigationIndex());
            bar.selectTab(bar.getTabAt(0));
            idle();
            assertEquals(0, pager.getCurrentItem());

            GridView legend = find(page(a, 1).getView(), GridView.class);
            int before = legend.getAdapter().getCount();
            c.description = "Second";
            addLegendEntry(c);
            bar.selectTab(bar.getTabAt(1));
            idle();
            assertEquals(1, pager.getCurrentItem());
            View diagram = page(a, 1).getView();
            assertEquals("type " + type, before + 1, legend.getAdapter().getCount());
            View last = legend.getAdapter().getView(before, null, legend);
            assertEquals("New", ((TextView) last.findViewById(R.id.legend_text)).getText().toString());
            java.util.ArrayList<View> shown = new java.util.ArrayList<>();
            diagram.findViewsWithText(shown, "Second", View.FIND_VIEWS_WITH_TEXT);
            assertEquals("description of type " + type, 1, shown.size());
        }
    }

    // J20, J24, J34, J37: after a drop every row is bound again, so a tap on the moved row edits the value it
    // shows.
    @Test
    public void droppedRowsEditTheValueTheyShow() {
        for (int type : new int[]{Meta.BAR, Meta.PIE, Meta.BUBBLE, Meta.XY}) {
            AppCompatActivity a = open(Meta.addChart("D" + type, "", type, false));
            DraggableItemAdapter<?> adapter = WrapperAdapterUtils.findWrappedAdapter(valueList(a).getAdapter(), DraggableItemAdapter.class);
            adapter.onMoveItem(0, 2);
            adapter.onItemDragFinished(0, 2, true);
            valueRow(a, 2).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
            EditText title = dialog(a, "fuu").findViewById(type == Meta.XY ? R.id.x_value_title_edit : R.id.value_title_edit);
            assertEquals("type " + type, "Test1", title.getText().toString());
        }
    }

    // J22, J29, J35: back from the fixed range, the same chart view follows the data again; J34: the XY y
    // axes go below zero for a negative y value, not for a negative x value.
    @Test
    public void scaleTypesOfBarLineAndXY() {
        Chart_Bar bar = (Chart_Bar) Meta.addChart("B", "", Meta.BAR, false);
        Chart_Line line = (Chart_Line) Meta.addChart("L", "", Meta.LINE, false);
        Chart_XY xy = (Chart_XY) Meta.addChart("X", "", Meta.XY, false);
        BarChart barView = new BarChart(Meta.getContext(), null), xyView = new BarChart(Meta.getContext(), null);
        LineChart lineView = new LineChart(Meta.getContext(), null);
        bar.setScaletype(Meta.SCALE_CUSTOM);
        line.setScaletype(Meta.SCALE_CUSTOM);
        xy.setScaletype(Meta.SCALE_CUSTOM);
        bar.drawChart(barView);
        line.drawChart(lineView);
        xy.drawChart(xyView);
        bar.setScaletype(Meta.SCALE_ZERO);
        line.setScaletype(Meta.SCALE_AUTOMATIC);
        xy.setScaletype(Meta.SCALE_ZERO);
        xy.valuelist.get(0).setX_value(-3);
        for (YAxis axis : new YAxis[]{bar.drawChart(barView).getAxisLeft(), line.drawChart(lineView).getAxisRight(),
                xy.drawChart(xyView).getAxisLeft(), xyView.getAxisRight()}) assertNull(axis.getAxisMaxValue());
        assertEquals(0f, xyView.getAxisLeft().getAxisMinValue(), 0f);
        xy.valuelist.get(1).setY_value(-5);
        xy.drawChart(xyView);
        assertNull(xyView.getAxisLeft().getAxisMinValue());
        assertNull(xyView.getAxisRight().getAxisMinValue());
    }

    // J17: with pro, menu "import" in the XY editor opens the data import dialog (CSV only); the picked file's
    // points are appended to the open chart, saved, and the log dialog opens.
    @Test
    public void importCsvAppendsValuesToOpenChart() throws Exception {
        Meta.PROVERSION = true;
        File csv = new File(charts, "points.csv");
        ExportImportTest.write(csv, "type;title;x_value;y_value;color;show_value;show_legend;show_title",
                "value_xy;P1;1.5;2.5;#FF0000;true;true;false",
                "value_xy;P2;-3.0;4.0;#00FF00;false;false;true");
        Chart_XY c = (Chart_XY) Meta.addChart("XY", "d", Meta.XY, false);
        int n = c.valuelist.size();
        AppCompatActivity a = open(c);
        shadowOf(a).clickMenuItem(R.id.imported);
        idle();
        View d = ExportImportTest.importDialog(a);
        assertEquals("DATA FROM", ((TextView) d.findViewById(R.id.dialog_import_header2)).getText());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.dialog_import_card_chart).getVisibility());
        ExportImportTest.pick(a, R.id.dialog_import_btn_csv, csv);

        assertEquals(n + 2, c.valuelist.size());
        Value_XY p2 = c.valuelist.get(n + 1);
        assertEquals("P2", p2.getTitle());
        assertEquals(-3f, p2.getX_value(), 0);
        assertEquals(4f, p2.getY_value(), 0);
        assertEquals(Color.GREEN, (int) p2.getColor());
        assertTrue(c.valuelist.get(n).getShow_value_in_legend());
        assertTrue(ExportImportTest.logRows(a).contains("Success: Values has been added to ValueList"));
        Meta.chart_list.clear();
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        for (Chart_Master m : Meta.chart_list) if (m.title.equals("XY")) assertEquals(n + 2, ((Chart_XY) m).valuelist.size());
    }

    // J17: a free user who picks a file gets the billing dialog and nothing is imported; with pro, a file of
    // another chart type ends in the log dialog with the wrong-type error and the values stay as they were.
    @Test
    public void importIntoEditorRefusesFreeUserAndOtherChartType() throws Exception {
        File pies = new File(charts, "pies.csv");
        ExportImportTest.write(pies, "type;title;x_value;color;show_value;show_legend",
                "value_pie;A;1;#FF0000;true;true");
        Chart_Bar c = (Chart_Bar) Meta.addChart("Bars", "d", Meta.BAR, false);
        int n = c.valuelist.size();
        AppCompatActivity a = open(c);
        shadowOf(a).clickMenuItem(R.id.imported);
        idle();
        ExportImportTest.pick(a, R.id.dialog_import_btn_csv, pies);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        assertEquals(n, c.valuelist.size());
        ((Dialog_Billing) a.getSupportFragmentManager().findFragmentByTag("choosename")).dismiss();

        Meta.PROVERSION = true;
        shadowOf(a).clickMenuItem(R.id.imported);
        idle();
        ExportImportTest.pick(a, R.id.dialog_import_btn_csv, pies);
        List<String> rows = ExportImportTest.logRows(a);
        assertEquals("Error Wrong Chart-Type detected, select a BarChart-File", rows.get(rows.size() - 1));
        assertEquals(LogMessage.TYPE_NEUTRAL, ExportImportManager.mMessages.get(0).getmType());
        assertEquals(n, c.valuelist.size());
    }
}
