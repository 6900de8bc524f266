package obranor.chartmakerpro;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obranor.chartmakerpro.ConversionManager.ConversionManager;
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
import obranor.chartmakerpro.Dataobjects.Value_Line;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Dataobjects.Value_Radar;
import obranor.chartmakerpro.Dataobjects.Value_XY;
import obranor.chartmakerpro.Dialogs.Dialog_ChooseConvert;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * J42 convert a chart to another type (Dialog_ChooseConvert, ConversionManager), then the rules of the
 * conversions between all types.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class ConversionTest extends AppTest {

    @Before
    public void setUp() {
        mainFolderInDayModeWithoutDragHint();
    }

    /**
     * The points of a chart, one list per series (a dataset, or the single value list), each point as
     * "title x y" with x its position where the type has no x of its own.
     */
    static List<List<String>> series(Chart_Master c) {
        List<List<String>> all = new ArrayList<>();
        List<String> s = new ArrayList<>();
        if (c instanceof Chart_Bar) for (Value_Bar v : ((Chart_Bar) c).valuelist) s.add(v.title + "|" + (float) s.size() + "|" + v.weight);
        if (c instanceof Chart_Pie) for (Value_Pie v : ((Chart_Pie) c).getValuelist()) s.add(v.title + "|" + (float) s.size() + "|" + v.weight);
        if (c instanceof Chart_Bubble) for (Value_Bubble v : ((Chart_Bubble) c).valuelist) s.add(v.title + "|" + (float) v.x_value + "|" + v.y_value);
        if (c instanceof Chart_XY) for (Value_XY v : ((Chart_XY) c).valuelist) s.add(v.getTitle() + "|" + v.getX_value() + "|" + v.getY_value());
        if (c instanceof Chart_Line) for (Dataset_Line d : ((Chart_Line) c).datasetlist) {
            List<String> p = new ArrayList<>();
            for (Value_Line v : d.valuelist) p.add(v.getTitle() + "|" + (float) p.size() + "|" + v.weight);
            all.add(p);
        }
        else if (c instanceof Chart_Radar) for (Dataset_Radar d : ((Chart_Radar) c).datasetlist) {
            List<String> p = new ArrayList<>();
            for (Value_Radar v : d.valuelist) p.add(v.getTitle() + "|" + (float) p.size() + "|" + v.weight);
            all.add(p);
        }
        else all.add(s);
        return all;
    }

    /** "title|y" of each point: what every conversion keeps. */
    static List<String> titlesAndY(List<String> points) {
        List<String> r = new ArrayList<>();
        for (String p : points) r.add(p.replaceAll("\\|[^|]+\\|", "|"));
        return r;
    }

    // J42: the convert button of a card opens Dialog_ChooseConvert listing the five other types, each with a
    // preview; choosing Bar adds a new bar chart with the pie's values, saved and shown in the list.
    @Test
    public void convertFromCardAddsChosenChart() {
        Activity_Chartlist a = startChartlist();
        Chart_Pie pie = (Chart_Pie) Meta.chart_list.get(0);
        row(a, 0).btn_convert.performClick();
        idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("chooseConversion");
        assertTrue(d instanceof Dialog_ChooseConvert);
        ListView lv = d.getDialog().findViewById(R.id.dialog_convert_listview);
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            headings.add(((TextView) row.findViewById(R.id.view_convert_heading)).getText().toString());
            assertEquals(1, ((RelativeLayout) row.findViewById(R.id.view_convert_relativelayout_inflate)).getChildCount());
        }
        assertEquals(Arrays.asList(a.getString(R.string.chart_bar), a.getString(R.string.chart_line),
                a.getString(R.string.chart_bubble), a.getString(R.string.chart_radar), a.getString(R.string.chart_xy)), headings);

        lv.performItemClick(null, 0, 0);
        idle();
        assertEquals(2, Meta.chart_list.size());
        Chart_Bar bar = (Chart_Bar) Meta.chart_list.get(1);
        assertEquals(pie.title, bar.title);
        assertEquals(series(pie), series(bar));
        assertEquals(pie.getValuelist().get(1).color, bar.valuelist.get(1).color);
        assertTrue(a.fragment_chartlist.adapter.mItems.contains(bar));
        assertEquals(a.getString(R.string.object_added), ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("chooseConversion"));
        Meta.chart_list.clear();
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        assertEquals(2, Meta.chart_list.size());
    }

    // J42: a chart without values (one converted from a line or radar chart whose first dataset is empty)
    // converts too: the dialog shows the five previews and adds the chosen chart, also without values.
    @Test
    public void chartWithoutValuesConvertsFromCard() {
        Chart_Bar bar = (Chart_Bar) Meta.addChart("Bar", "d", Meta.BAR, false);
        bar.valuelist.clear();
        Chart_Pie pie = (Chart_Pie) Meta.addChart("Pie", "d", Meta.PIE, false);
        pie.getValuelist().clear();
        Chart_Bubble bubble = (Chart_Bubble) Meta.addChart("Bubble", "d", Meta.BUBBLE, false);
        bubble.valuelist.clear();
        Chart_XY xy = (Chart_XY) Meta.addChart("XY", "d", Meta.XY, false);
        xy.valuelist.clear();
        Activity_Chartlist a = startChartlist();
        for (Chart_Master empty : new Chart_Master[]{bar, pie, bubble, xy}) {
            row(a.fragment_chartlist, empty).btn_convert.performClick();
            idle();
            ListView lv = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("chooseConversion")).getDialog()
                    .findViewById(R.id.dialog_convert_listview);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) lv.getAdapter().getView(i, null, lv);
            lv.performItemClick(null, 4, 4);
            idle();
            assertEquals(Arrays.asList(new ArrayList<String>()), series(Meta.chart_list.get(Meta.chart_list.size() - 1)));
        }
    }

    // J42: the system restores the open dialog after the app's process ended, without the chart or the
    // listener; it closes instead of crashing.
    @Test
    public void dialogRestoredAfterProcessDeathCloses() {
        ActivityController<Activity_Chartlist> c = Robolectric.buildActivity(Activity_Chartlist.class).setup();
        idle();
        row(c.get(), 0).btn_convert.performClick();
        idle();
        Bundle state = new Bundle();
        c.saveInstanceState(state).pause().stop().destroy();
        Activity_Chartlist restored = Robolectric.buildActivity(Activity_Chartlist.class).setup(state).get();
        idle();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("chooseConversion"));
    }

    // J42 rules, every source type: the five other types in the order bar, pie, line, bubble, radar, XY, each
    // keeping title, description and every point's title and y; bubble and XY keep x (a bubble's x rounded),
    // line and radar keep every dataset, the other types take the first one.
    @Test
    public void everyTypeConvertsToTheOthersKeepingItsPoints() {
        Chart_XY xy = (Chart_XY) Meta.addChart("XY", "dx", Meta.XY, false);
        xy.valuelist.get(0).setX_value(2.5f);
        Chart_Bubble bubble = (Chart_Bubble) Meta.addChart("Bubble", "db", Meta.BUBBLE, false);
        Chart_Line line = (Chart_Line) Meta.addChart("Line", "dl", Meta.LINE, false);
        line.datasetlist.get(1).valuelist.add(new Value_Line("more", 3));
        Chart_Master[] sources = {Meta.addChart("Bar", "d0", Meta.BAR, false), Meta.chart_list.get(0), line, bubble,
                Meta.addChart("Radar", "d4", Meta.RADAR, false), xy};
        for (Chart_Master source : sources) {
            List<List<String>> from = series(source);
            List<Chart_Master> to = ConversionManager.getPossibleConversionCharts((ChartMakerInterfaces.Chart) source);
            List<Integer> types = new ArrayList<>();
            for (Chart_Master t : to) {
                String where = source.title + " -> " + t.getClass().getSimpleName();
                types.add(t.chart_type);
                assertEquals(where, source.title, t.title);
                assertEquals(where, source.description, t.description);
                List<List<String>> got = series(t);
                boolean multi = t instanceof Chart_Line || t instanceof Chart_Radar;
                assertEquals(where, multi ? from.size() : 1, got.size());
                for (int i = 0; i < got.size(); i++) {
                    assertEquals(where, titlesAndY(from.get(i)), titlesAndY(got.get(i)));
                    if (t instanceof Chart_XY) assertEquals(where, from.get(i), got.get(i));
                }
                if (t instanceof Chart_Bubble) for (int i = 0; i < from.get(0).size(); i++) {
                    float x = Float.parseFloat(from.get(0).get(i).split("\\|")[1]);
                    assertEquals(where, (float) Math.round(x), ((Chart_Bubble) t).valuelist.get(i).x_value, 0);
                }
            }
            List<Integer> expected = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 6));
            expected.remove(Integer.valueOf(source.chart_type));
            assertEquals(expected, types);
        }
    }
}
