package obranor.chartmakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import obranor.chartmakerpro.Chart_Bar.Bar_Fragment_ChartView;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;

/**
 * J16 share from an editor: save to gallery, send through the FileProvider, screenshot mode.
 */
public class ShareTest extends AppTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Menu "share" in the editor, then the row of the share chooser at position (0 gallery, 1 send, 2 screenshot). */
    static void share(AppCompatActivity a, int position) {
        shadowOf(a).clickMenuItem(R.id.share);
        idle();
        Dialog_ListChoose chooser = (Dialog_ListChoose) a.getFragmentManager().findFragmentByTag("options");
        ListView lv = chooser.getDialog().findViewById(R.id.filterdialog_listview);
        assertEquals(3, lv.getAdapter().getCount());
        lv.performItemClick(null, position, position);
        idle();
    }

    // J16: "save to gallery" writes <date>_<title>.png of the diagram to the external storage, a PNG of the
    // diagram's size, tells where, and hands it to the media scanner for the gallery.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveToGalleryWritesPngOfDiagram() throws Exception {
        Chart_Master c = Meta.addChart("Sales", "d", Meta.BAR, false);
        AppCompatActivity a = EditorTest.open(c);
        share(a, 0);
        File png = new File(Environment.getExternalStorageDirectory(),
                Meta.getDateString(new java.util.GregorianCalendar()) + "_Sales.png");
        assertTrue(png.exists());
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(b);
        assertEquals(page(a, 1).getView().getWidth(), b.getWidth());
        assertTrue(b.getHeight() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(png.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));
    }

    // J16: a value changed on the Values tab is in the picture at once, its legend entry too, with no visit
    // to the Diagram tab in between.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureShowsValuesChangedSinceTheDiagramWasShown() {
        AppCompatActivity a = EditorTest.open(Meta.addChart("Sales", "d", Meta.BAR, false));
        valueRow(a, 0).findViewById(R.id.view_chartvalue_lyt_overall).performClick();
        View d = dialog(a, "fuu");
        ((EditText) d.findViewById(R.id.value_title_edit)).setText("Rent");
        ((EditText) d.findViewById(R.id.value_weight_edit)).setText("200");
        d.findViewById(R.id.btn_show_legend).performClick();
        click(d, R.id.dialog_value_okay);
        shadowOf(a).clickMenuItem(R.id.share);
        idle();
        ListView lv = ((Dialog_ListChoose) a.getFragmentManager().findFragmentByTag("options")).getDialog().findViewById(R.id.filterdialog_listview);
        lv.performItemClick(null, 0, 0);   // no idle: the views as they were drawn into the picture
        BarChart chart = ((Bar_Fragment_ChartView) page(a, 1)).mChart;
        assertEquals(200f, ((BarDataSet) chart.getData().getDataSets().get(0)).getEntries().get(0).getY(), 0f);
        ArrayList<View> legend = new ArrayList<>();
        page(a, 1).getView().findViewsWithText(legend, "Rent", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, legend.size());
    }

    // J16: "send" writes the PNG to cache/images and offers it to other apps: a chooser around ACTION_SEND
    // with a content:// uri of the app's FileProvider that reads back as that PNG.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendSharesPngThroughFileProvider() throws Exception {
        Chart_Master c = Meta.addChart("Sales", "d", Meta.PIE, false);
        AppCompatActivity a = EditorTest.open(c);
        share(a, 1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("obranor.chartmakerpro.fileprovider", uri.getAuthority());
        assertTrue(new File(a.getCacheDir(), "images/" + c.getNameforExport() + ".png").exists());
        assertNotNull(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri)));
    }

    // J16: "screenshot mode" opens the screenshot screen of the chart's own type, which shows the chart's
    // diagram.
    @Test
    public void screenshotModeOpensScreenOfEachType() {
        String[] prefixes = {"Bar", "Pie", "Line", "Bubble", "Radar", null, "XY"};
        for (int type : ExportImportTest.TYPES) {
            Chart_Master c = Meta.addChart("S" + type, "Shot" + type, type, false);
            AppCompatActivity a = EditorTest.open(c);
            share(a, 2);
            Intent started = shadowOf(a).getNextStartedActivity();
            String name = prefixes[type] + "_Activity_Screenshot";
            assertEquals(name, started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            FragmentActivity shot = (FragmentActivity) Robolectric.buildActivity(classOf(started), started).setup().get();
            idle();
            Fragment f = shot.getSupportFragmentManager().getFragments().get(0);
            assertEquals(prefixes[type] + "_Fragment_ChartView", f.getClass().getSimpleName());
            ArrayList<android.view.View> shown = new ArrayList<>();
            f.getView().findViewsWithText(shown, "Shot" + type, android.view.View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            assertEquals(a.getString(R.string.screenshot_mode), ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
