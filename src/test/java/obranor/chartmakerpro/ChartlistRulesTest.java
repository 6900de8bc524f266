package obranor.chartmakerpro;

import static obranor.chartmakerpro.ChartlistTest.*;
import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Support.TestObjektManager;

/**
 * Rules under the main list: Dialog_ChartChoose's title filter and fling (J05), drag to reorder and
 * drop on a folder (J11).
 */
@Config(qualifiers = "w400dp-h4000dp")
public class ChartlistRulesTest extends AppTest {

    @Before
    public void quiet() {
        mainFolderInDayModeWithoutDragHint();
    }

    static String type(View d) {
        return ((TextView) d.findViewById(R.id.dialog_chart_choose_text_charttype)).getText().toString();
    }

    /** A fling over the dialog's preview, from x0,y0 by dx,dy in 50 ms. */
    static void fling(View d, float dx, float dy) {
        flingOver(((ViewGroup) d.findViewById(R.id.dialog_chart_choose_layout_chartinflate)).getChildAt(0), dx, dy);
    }

    static void flingOver(View preview, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    // J05: typed or pasted, a forbidden character never reaches the title; a fling left shows the next
    // type, right the previous (wrapping), a short or vertical one nothing; cancel adds no chart.
    @Test
    public void dialogTitleFilterAndFling() {
        Activity_Chartlist a = startChartlist();
        View d = fab(a);
        EditText title = d.findViewById(R.id.dialog_chart_choose_edit_title);
        title.setText("Q");
        for (String typed : new String[]{"/", "%", "a/b", "x:y", "ok"}) title.getText().append(typed);
        assertEquals("Qok", title.getText().toString());

        assertEquals(a.getString(R.string.chart_bar), type(d));
        fling(d, -300, 20);
        assertEquals(a.getString(R.string.chart_pie), type(d));
        fling(d, 300, 0);
        fling(d, 300, 0);
        assertEquals(a.getString(R.string.chart_xy), type(d));
        fling(d, -60, 0);
        fling(d, -150, 300);
        assertEquals(a.getString(R.string.chart_xy), type(d));
        fling(d, -300, 0);
        assertEquals(a.getString(R.string.chart_bar), type(d));

        d.findViewById(R.id.dialog_chart_choose_cancel).performClick();
        idle();
        assertEquals(1, Meta.chart_list.size());
    }

    // J07: editing an existing bubble chart, a fling over its chart keeps the type.
    @Test
    public void flingOverTheBubbleOfAnExistingChartKeepsItsType() {
        Meta.addChart(TestObjektManager.getTestBubblechart(), false);
        Activity_Chartlist a = startChartlist();
        row(a, 1).btn_change.performClick();
        idle();
        View d = dialogView(a);
        flingOver(d.findViewById(R.id.chartchoose_bubble), -300, 0);
        assertEquals(a.getString(R.string.chart_bubble), type(d));
    }

    static ItemTouchHelper.Callback dragCallback(RecyclerView rv) throws Exception {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper on the list");
    }

    // J11: a long-press drag moves the chart step by step; the new order is saved.
    @Test
    public void dragReordersAndSaves() throws Exception {
        Meta.addChart(TestObjektManager.getTestBarchart(), false);
        Meta.addChart(TestObjektManager.getTestLinechart(), false);
        Activity_Chartlist a = startChartlist();
        RecyclerView rv = a.fragment_chartlist.recyclerView;
        ItemTouchHelper.Callback cb = dragCallback(rv);
        assertTrue(cb.isLongPressDragEnabled());
        Chart_Master pie = a.fragment_chartlist.adapter.mItems.get(0);

        RecyclerView.ViewHolder dragged = row(a, 0);
        cb.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(cb.onMove(rv, dragged, row(a, 1)));
        dragged = row(a, 1);
        assertTrue(cb.onMove(rv, dragged, row(a, 2)));
        cb.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        assertEquals(2, indexOf(a, pie));

        String shown = titles(a.fragment_chartlist.adapter.mItems).toString();
        reload();
        assertEquals(shown, titles(Meta.getChartsForDisplay()).toString());
        assertEquals(Chart_Bar.class, Meta.getChartsForDisplay().get(0).getClass());
    }

    // J11: a chart released while its centre is over a folder row goes into that folder (saved) and off
    // the list; a row whose centre is not over the folder stays.
    @Test
    public void dropOnFolderMovesChartIntoIt() throws Exception {
        Meta.addChart(new Chart_Bar("Bars", "", true), false);
        Meta.addChart("Box", "", Meta.FOLDER, false);
        Chart_Folder box = (Chart_Folder) Meta.chart_list.get(2);
        Activity_Chartlist a = startChartlist();
        RecyclerView rv = a.fragment_chartlist.recyclerView;
        ItemTouchHelper.Callback cb = dragCallback(rv);
        Chart_Master pie = Meta.chart_list.get(0);

        // pie (row 0) dragged only a little: not over the folder (row 2)
        RecyclerView.ViewHolder dragged = row(a, 0);
        cb.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        cb.onChildDraw(new Canvas(), rv, dragged, 0, 10, ItemTouchHelper.ACTION_STATE_DRAG, true);
        cb.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        cb.clearView(rv, dragged);
        assertEquals(Meta.FOLDER_MAIN, pie.getMfolder());

        // bars (row 1) dragged down until its centre is inside the folder row
        dragged = row(a, 1);
        View folderRow = row(a, 2).itemView;
        float dy = (folderRow.getTop() + folderRow.getBottom()) / 2f
                - (dragged.itemView.getTop() + dragged.itemView.getHeight() / 2f);
        Chart_Master bars = a.fragment_chartlist.adapter.mItems.get(1);
        cb.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        cb.onChildDraw(new Canvas(), rv, dragged, 0, dy, ItemTouchHelper.ACTION_STATE_DRAG, true);
        cb.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        cb.clearView(rv, dragged);

        assertEquals(box.order_number, bars.getMfolder());
        assertEquals(-1, indexOf(a, bars));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Box", row(a, 1).lbl_title.getText().toString());
        assertNull(row(a, 2));
        assertFalse(box.isFolderEmpty());
        reload();
        assertEquals("[Bars]", titles(folderContents(box.order_number)).toString());
    }

    static java.util.List<Chart_Master> folderContents(int folder) {
        java.util.List<Chart_Master> l = new java.util.ArrayList<>();
        for (Chart_Master c : Meta.chart_list) if (c.getMfolder() == folder) l.add(c);
        return l;
    }
}
