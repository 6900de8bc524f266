/*
 * Robolectric tests that start the chart list activity, click rows in the chart list and in the
 * navigation drawer, and check the outcome. Each click is judged by the activity intent it queues
 * on the activity's shadow, the dialog fragment it adds under a known tag, a toast, or a file
 * written to external storage. The tests and the app share static state in Meta and
 * Dialog_Billing: chart_chosen, folder_chosen, Sharemode, PROVERSION and openingReason. That state
 * is reset before each test. Charts are added through Meta.addChart before the list activity is
 * started, so the list builds its rows from them.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_SwipeHolder;
import obranor.chartmakerpro.Chart_Bubble.Bubble_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Folder.Folder_Activity_Chartlist;
import obranor.chartmakerpro.Chart_Line.Line_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Pie.Pie_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Radar.Radar_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_XY.XY_Activity_SwipeHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Credits;
import obranor.chartmakerpro.Dialogs.Dialog_ExportImport;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 open a chart or a folder from the list, J12 share from the list, J13 the main navigation drawer. */
public class OpenShareDrawerTest extends AppTest {

    /**
     * Static fields keep their values between tests in one JVM. Without this reset, a folder
     * chosen by an earlier test would make the list show only that folder's charts, and a billing
     * reason left behind would break the openingReason check.
     */
    @Before
    public void resetStatics() {
        Meta.folder_chosen = Meta.FOLDER_MAIN;
        Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
    }

    /**
     * Pops the next queued intent from the shadow, so consecutive calls check consecutive clicks
     * in order. It fails when nothing was started and returns the target class of the intent.
     */
    private static Class<?> started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intentClass(intent);
    }

    /**
     * Expects an explicit intent with a component. The checked ClassNotFoundException is wrapped
     * in an AssertionError, so callers fail the test without declaring it.
     */
    private static Class<?> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tappingAChartOpensTheEditorOfItsType() {
        Chart_Master bar = Meta.addChart("B", "", Meta.BAR, false);
        Chart_Master line = Meta.addChart("L", "", Meta.LINE, false);
        Chart_Master bubble = Meta.addChart("U", "", Meta.BUBBLE, false);
        Chart_Master radar = Meta.addChart("R", "", Meta.RADAR, false);
        Chart_Master xy = Meta.addChart("X", "", Meta.XY, false);
        // The first entry of Meta.chart_list, which the assertions below expect to open the pie
        // editor.
        Chart_Master pie = Meta.chart_list.get(0);
        Activity_Chartlist activity = startChartlist();
        Fragment_Chartlist fragment = activity.fragment_chartlist;

        // The "go" button, the title and the preview each open the chart.
        row(fragment, bar).btn_go.performClick();
        assertEquals(Bar_Activity_SwipeHolder.class, started(activity));
        assertEquals(bar, Meta.chart_chosen);
        row(fragment, pie).lbl_title.performClick();
        assertEquals(Pie_Activity_SwipeViewHolder.class, started(activity));
        assertEquals(pie, Meta.chart_chosen);
        ((Fragment_Chartlist.LineChartHolder) row(fragment, line)).mChart.performClick();
        assertEquals(Line_Activity_SwipeViewHolder.class, started(activity));
        assertEquals(line, Meta.chart_chosen);
        row(fragment, bubble).btn_go.performClick();
        assertEquals(Bubble_Activity_SwipeViewHolder.class, started(activity));
        row(fragment, radar).btn_go.performClick();
        assertEquals(Radar_Activity_SwipeViewHolder.class, started(activity));
        row(fragment, xy).btn_go.performClick();
        assertEquals(XY_Activity_SwipeHolder.class, started(activity));
        assertEquals(xy, Meta.chart_chosen);

        // The editor started shows the chart chosen.
        Meta.chart_chosen = bar;
        Activity editor = Robolectric.buildActivity(Bar_Activity_SwipeHolder.class).setup().get();
        assertEquals("B", ((androidx.appcompat.app.AppCompatActivity) editor).getSupportActionBar().getTitle());
    }

    @Test
    public void openingAFolderListsOnlyItsCharts() {
        Chart_Master folder = Meta.addChart("Folder", "", Meta.FOLDER, false);
        Chart_Master inside = Meta.addChart("Inside", "", Meta.BAR, false);
        // Puts the chart into the folder by the folder's order_number. The main list then leaves
        // it out, which the indexOf check of -1 confirms.
        inside.setMfolder(folder.order_number);
        Activity_Chartlist activity = startChartlist();
        Fragment_Chartlist.ChartHolder folderRow = row(activity.fragment_chartlist, folder);
        assertEquals(-1, activity.fragment_chartlist.adapter.mItems.indexOf(inside));

        folderRow.btn_go.performClick();
        // The intent is kept rather than popped through started(), because it is passed on to
        // build the folder activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Folder_Activity_Chartlist.class, intentClass(intent));
        assertEquals(folder.order_number, Meta.folder_chosen);

        Folder_Activity_Chartlist inFolder = Robolectric.buildActivity(Folder_Activity_Chartlist.class, intent).setup().get();
        // Runs work posted to the main looper, so the folder's list is filled before it is
        // checked. It should hold exactly the one chart inside.
        ShadowLooper.idleMainLooper();
        assertEquals("Folder", inFolder.getSupportActionBar().getTitle());
        assertEquals(1, inFolder.fragment_chartlist.adapter.mItems.size());
        assertEquals(inside, inFolder.fragment_chartlist.adapter.mItems.get(0));
    }

    @Test
    public void shareButtonOpensTheEditorWithTheShareChooser() {
        Chart_Master bar = Meta.addChart("Shared", "", Meta.BAR, false);
        Activity_Chartlist activity = startChartlist();

        row(activity.fragment_chartlist, bar).btn_share.performClick();
        assertEquals(bar, Meta.chart_chosen);
        // The share button sets this flag. The editor consumes it when set up: it shows a
        // Dialog_ListChoose under the tag "Test" and clears the flag, so a later plain open shows
        // no chooser.
        assertTrue(Meta.Sharemode);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("share starts the chart's editor", intent);
        assertEquals(Bar_Activity_SwipeHolder.class, intentClass(intent));

        Activity editor = Robolectric.buildActivity(Bar_Activity_SwipeHolder.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.getFragmentManager().findFragmentByTag("Test") instanceof Dialog_ListChoose);
        assertFalse("share mode is used once", Meta.Sharemode);
    }

    /**
     * Builds the row view at the position from the drawer's adapter and checks its label first, so
     * a shifted position fails here rather than clicking the wrong entry. The positions used are:
     * 0 import, 1 export all, 2 trash bin, 3 an empty spacer, 4 get pro, 5 rate, 6 request, 7
     * report, 8 tutorial, 9 website, 10 credits.
     */
    private static void clickRow(Activity activity, int position, String text) {
        ListView drawer = activity.findViewById(R.id.navList);
        View rowView = drawer.getAdapter().getView(position, null, drawer);
        assertEquals(text, ((TextView) rowView.findViewById(R.id.navigation_item_text)).getText().toString());
        drawer.performItemClick(rowView, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Rows that open a dialog or a toast in place: import, get pro, credits; the spacer does nothing. */
    @Test
    public void drawerRowsOpenTheirDialogs() {
        Activity_Chartlist activity = startChartlist();

        clickRow(activity, 0, activity.getString(R.string.navigation_import));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Import") instanceof Dialog_ExportImport);

        // The spacer row has empty text and starts nothing.
        clickRow(activity, 3, "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickRow(activity, 4, activity.getString(R.string.navigation_getpro));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        // Opening the billing dialog from the drawer leaves the reason set in resetStatics
        // unchanged.
        assertEquals(Dialog_Billing.MODE_JUST_OPEN, Dialog_Billing.openingReason);

        clickRow(activity, 10, "Credits");
        // Credits is found through the framework fragment manager, while billing is found through
        // the support manager. Both use the tag "choosename".
        Dialog_Credits credits = (Dialog_Credits) activity.getFragmentManager().findFragmentByTag("choosename");
        assertNotNull(credits);
        assertEquals(4, credits.getDialog().<ListView>findViewById(R.id.creditdialog_listview).getAdapter().getCount());

        // A pro user gets a toast instead of the billing dialog.
        Meta.PROVERSION = true;
        Activity_Chartlist pro = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        clickRow(pro, 4, activity.getString(R.string.navigation_getpro));
        assertEquals(activity.getString(R.string.proversion_enabled), ShadowToast.getTextOfLatestToast());
        assertNull(pro.getSupportFragmentManager().findFragmentByTag("choosename"));
    }

    /** Rows that start another screen: trash bin, rate, request, report, tutorial, website. */
    @Test
    public void drawerRowsStartTheirScreens() {
        Activity_Chartlist activity = startChartlist();

        clickRow(activity, 2, activity.getString(R.string.trashbin));
        assertEquals(Activity_Trashbin.class, started(activity));
        clickRow(activity, 8, "Tutorial");
        assertEquals(Activity_Tutorial.class, started(activity));

        clickRow(activity, 5, activity.getString(R.string.navigation_rateapp));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("id=obranor.chartmakerpro"));
        clickRow(activity, 9, "Website");
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertTrue(website.getDataString().startsWith("http"));

        // Parallel arrays: index i picks the drawer row, its label resource and the expected mail
        // subject, so request and report go through one check.
        int[] rows = {6, 7};
        int[] texts = {R.string.navigation_request, R.string.navigation_report};
        String[] subjects = {"FEATURE REQUEST:", "BUG REPORT:"};
        for (int i = 0; i < 2; i++) {
            clickRow(activity, rows[i], activity.getString(texts[i]));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual mail intent as its EXTRA_INTENT, a SENDTO intent with a
            // mailto URI.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, send.getAction());
            assertEquals("mailto", send.getData().getScheme());
            assertEquals(subjects[i], send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The mail body must end with a version line built from the app_name string.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: " + activity.getString(R.string.app_name) + " 3.8"));
        }
    }

    @Test
    public void drawerExportAllWritesEveryChartAsChartFile() throws Exception {
        // External storage is marked mounted so the export writes to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A second chart, so the export must write more than one file.
        Meta.addChart("Second", "", Meta.LINE, false);
        Activity_Chartlist activity = startChartlist();

        clickRow(activity, 1, activity.getString(R.string.navigation_exportall));

        // Each chart is expected at Charts/<save_prefix>_<title>.chart. It is read back with Java
        // object serialization and compared by title and type.
        File dir = new File(Environment.getExternalStorageDirectory(), "Charts");
        for (Chart_Master chart : Meta.chart_list) {
            File file = new File(dir, chart.save_prefix + "_" + chart.title + ".chart");
            assertTrue(file + " written", file.isFile());
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Chart_Master read = (Chart_Master) in.readObject();
                assertEquals(chart.title, read.title);
                assertEquals(chart.chart_type, read.chart_type);
            }
        }
        // Exactly two entries are allowed, matching the one file per chart checked in the loop
        // above.
        assertEquals(2, dir.list().length);
    }
}
