/*
 * Checks the export and import of single charts as serialized .chart files and as
 * semicolon-separated CSV files. It does so both through the import/export dialog and file picker
 * of the chart list, and through direct calls to ExportImportManager. setUp mounts the emulated
 * external storage, points at its Charts folder, and resets the manager's static mode, type,
 * need-pro flag and message log so that each test starts alike. The static helpers importDialog,
 * pick, logRows and write are reused by EditorTest. fields flattens a chart into one comparable
 * string, so a round trip can be checked with a single equality. messagesOf and lastChart feed raw
 * CSV lines to the parser and collect its log.
 */
package obranor.chartmakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_ExportImport;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.FilteredFilePickerActivity;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.TutorialManager;

/**
 * J39 export one chart as .chart and .csv, J40 import a .chart file as a new chart, J41 import a CSV file as
 * a new chart (log dialog, billing dialog past the free limits); then the rules of the .chart/CSV round trips.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class ExportImportTest extends AppTest {

    /**
     * The six chart types in the order the round-trip tests go through them, also used by
     * EditorTest.
     */
    static final int[] TYPES = {Meta.BAR, Meta.PIE, Meta.LINE, Meta.BUBBLE, Meta.RADAR, Meta.XY};
    File charts;

    @Before
    public void setUp() {
        // a device with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Files are exported to and picked from the Charts folder on external storage.
        charts = new File(Environment.getExternalStorageDirectory(), "Charts");
        Meta.folder_chosen = Meta.FOLDER_MAIN;
        Meta.nightmode = false;
        DataManager.dateiSpeichernIntern(Meta.getContext(), "x", TutorialManager.TUTORIAL_DRAG_N_DROP);
        // The manager keeps its import state in static fields. Resetting them and clearing the log
        // here means no test sees a flag or a message left by another test.
        ExportImportManager.setNeedProForImport(false);
        ExportImportManager.setCurrentMode(4);
        ExportImportManager.Charttype = 5;
        ExportImportManager.mMessages.clear();
    }

    /** The Dialog_ExportImport on screen (tag "Import"). */
    static View importDialog(AppCompatActivity a) {
        // The export and import dialogs share the tag "Import", so this finds whichever of the two
        // is open.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Import");
        assertTrue(d instanceof Dialog_ExportImport);
        // The CSV button exists in both modes, and its root view gives the whole dialog layout.
        return d.getDialog().findViewById(R.id.dialog_import_btn_csv).getRootView();
    }

    /**
     * Presses a card of the import dialog, walks the picker it starts to the file as the user does, and feeds
     * the picker's result back to the activity.
     */
    static void pick(AppCompatActivity a, int button, File file) {
        importDialog(a).findViewById(button).performClick();
        idle();
        // The card's click is expected to have started the file picker, and its intent is used
        // both to build the picker and to route the result back.
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(FilteredFilePickerActivity.class.getName(), start.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FilteredFilePickerActivity.class, start).setup().get();
        // The picker is walked in two clicks, first the parent folder entry, which is listed with
        // a trailing slash, and then the file. This assumes the picker opens where the Charts
        // folder is listed.
        for (String name : new String[]{file.getParentFile().getName() + "/", file.getName()}) {
            // The list is looked up again on each step because the first click changes what the
            // picker shows.
            ListView lv = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            int pos = -1;
            // The loop keeps the last matching position, and -1 means the name was not listed.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) if (name.equals(lv.getAdapter().getItem(i))) pos = i;
            assertTrue("picker lists " + name, pos >= 0);
            lv.performItemClick(null, pos, pos);
        }
        // Choosing the file must finish the picker, which leaves its result intent in place for
        // the next line.
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's RESULT_OK intent to the activity that started it, as
        // the system would.
        shadowOf(a).receiveResult(start, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** The texts of the rows of the log dialog on screen. */
    static List<String> logRows(AppCompatActivity a) {
        // The log dialog uses the tag "choosename", which the billing dialog also uses, so this
        // asserts the type.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("choosename");
        assertTrue(d instanceof Dialog_ShowCSVLogfile);
        ListView lv = d.getDialog().findViewById(R.id.dialog_showcsvlogfile_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // Each row is its header and its details joined by one space. A row headed "Success:"
            // with the details "Value 1 added to chart" reads "Success: Value 1 added to chart".
            rows.add(((TextView) v.findViewById(R.id.view_dialoglogfile_header)).getText() + " "
                    + ((TextView) v.findViewById(R.id.view_dialoglogfile_details)).getText());
        }
        return rows;
    }

    static void write(File f, String... lines) throws Exception {
        // Missing parent folders are created first. PrintWriter then replaces any existing file,
        // and each line ends with the platform line separator.
        f.getParentFile().mkdirs();
        try (PrintWriter pw = new PrintWriter(f)) {
            for (String l : lines) pw.println(l);
        }
    }

    /**
     * Clearing the in-memory list and loading it again from storage shows what was actually saved,
     * not just what is held in memory.
     */
    static List<String> reloadTitles() {
        Meta.chart_list.clear();
        SpeicherLadeManager.completeLoadActiveCharts(Meta.getContext());
        List<String> t = new ArrayList<>();
        for (Chart_Master c : Meta.chart_list) t.add(c.title);
        return t;
    }

    // J39: the export button of a card opens the export dialog; "chart" writes Charts/<prefix>_<title>.chart
    // and "csv" writes Charts/<prefix>_<title>.csv, each holding that chart's values.
    @Test
    public void exportFromCardWritesChartAndCsvFile() throws Exception {
        Activity_Chartlist a = startChartlist();
        Chart_Pie pie = (Chart_Pie) Meta.chart_list.get(0);
        row(a, 0).btn_export.performClick();
        idle();
        assertEquals("EXPORT", ((TextView) importDialog(a).findViewById(R.id.dialog_import_header1)).getText());
        importDialog(a).findViewById(R.id.dialog_import_btn_chart).performClick();
        idle();
        // The file name is the chart type's prefix, an underscore and the title. This pie is the
        // chart the list starts with.
        File chartFile = new File(charts, "chart_pie_" + pie.title + ".chart");
        assertTrue(chartFile.exists());
        // After a .chart export, the toast shows the full path of the written file.
        assertEquals(chartFile.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Reading the file back and comparing the fields checks that the values survived the
        // export.
        assertEquals(fields(pie), fields(ExportImportManager.importChartFile(chartFile, a)));

        row(a, 0).btn_export.performClick();
        idle();
        importDialog(a).findViewById(R.id.dialog_import_btn_csv).performClick();
        idle();
        List<String> lines = Files.readAllLines(new File(charts, "chart_pie_" + pie.title + ".csv").toPath());
        assertEquals(4, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("value_pie;" + pie.getValuelist().get(0).title + ";"));
        // Finishing the CSV export closes the dialog.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Import"));
    }

    // J39: where the Charts folder cannot be made (a file holds its name), neither export is shown as done.
    @Test
    public void exportThatCannotWriteShowsNoSuccess() throws Exception {
        // A plain file is written where the Charts folder should be, so the folder cannot be
        // created at that path.
        write(charts, "not a folder");
        Activity_Chartlist a = startChartlist();
        for (int button : new int[]{R.id.dialog_import_btn_chart, R.id.dialog_import_btn_csv}) {
            row(a, 0).btn_export.performClick();
            idle();
            importDialog(a).findViewById(button).performClick();
            idle();
            // No snackbar view may appear after either button, since a snackbar would report the
            // export as done.
            assertNull(a.findViewById(R.id.snackbar_text));
        }
    }

    // J40: drawer "import", the chart card, the picker lists the .chart files; the chosen file is added as a
    // new chart to the shown list, saved, with a toast. Its folder number came from another device, so it
    // lands in the folder on screen (the main list).
    @Test
    public void importChartFileAddsNewChartToShownList() throws Exception {
        Chart_Bar bar = new Chart_Bar("Imported", "from elsewhere", true);
        // Folder number 77 stands for a folder that this device does not have.
        bar.setMfolder(77);
        charts.mkdirs();
        File f = new File(charts, "chart_bar_Imported.chart");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(bar);
        }
        // Removes the internal file named after this chart's order number, so the reload at the
        // end finds only what the import saved.
        Meta.getContext().deleteFile("chart_bar_" + bar.order_number);

        Activity_Chartlist a = startChartlist();
        ListView drawer = a.findViewById(R.id.navList);
        // Drawer row 0 is the import entry.
        drawer.performItemClick(null, 0, 0);
        idle();
        assertEquals("CHART FROM", ((TextView) importDialog(a).findViewById(R.id.dialog_import_header2)).getText());
        pick(a, R.id.dialog_import_btn_chart, f);

        // The list started with one chart, so a successful import makes it two, with the new chart
        // appended last.
        assertEquals(2, Meta.chart_list.size());
        Chart_Master in = Meta.chart_list.get(1);
        assertEquals("Imported", in.title);
        // The imported chart is given the highest order number in use, not the one stored in the
        // file.
        assertEquals(Meta.getHighestOrderNumber(), in.order_number);
        // The foreign folder number is replaced by the folder on screen, which here is the main
        // list.
        assertEquals(Meta.FOLDER_MAIN, in.getMfolder());
        assertTrue(a.fragment_chartlist.adapter.mItems.contains(in));
        assertEquals(a.getString(R.string.chart_import_okay), ShadowToast.getTextOfLatestToast());
        assertTrue(reloadTitles().contains("Imported"));
    }

    // J41: drawer "import", the CSV card: the CSV becomes a new chart and the log dialog lists what each row
    // gave (a bad row is reported by its field and skipped). A free user importing more values than the free
    // limit gets the billing dialog and no chart.
    @Test
    public void importCsvAddsNewChartWithLogOrBillingPastFreeLimit() throws Exception {
        File ok = new File(charts, "bars.csv");
        // Row B has "x" as its weight, so it must fail while rows A and C still load.
        write(ok, "type;title;x_value;color;show_value;show_legend;show_title",
                "value_bar;A;1.5;#FF0000;true;false;true",
                "value_bar;B;x;#00FF00;true;true;true",
                "value_bar;C;3;#0000FF;false;true;false");
        Activity_Chartlist a = startChartlist();
        ((ListView) a.findViewById(R.id.navList)).performItemClick(null, 0, 0);
        idle();
        pick(a, R.id.dialog_import_btn_csv, ok);

        assertEquals(2, Meta.chart_list.size());
        Chart_Bar in = (Chart_Bar) Meta.chart_list.get(1);
        // Only A and C come through. The failed row is skipped and does not become a blank value.
        assertEquals(Arrays.asList("A", "C"), Arrays.asList(in.valuelist.get(0).title, in.valuelist.get(1).title));
        // C's weight "3" reads as 3.0, and its colour "#0000FF" reads as Color.BLUE.
        assertEquals(3f, in.valuelist.get(1).weight, 0);
        assertEquals(Color.BLUE, (int) in.valuelist.get(1).color);
        List<String> rows = logRows(a);
        assertTrue(rows.toString(), rows.contains("Success: Value 1 added to chart"));
        // Values are counted from 1 after the header, so B is "Value 2", and the log names the
        // field that failed.
        assertTrue(rows.toString(), rows.contains("Error: Value 2 - Failure reading field WEIGHT"));
        assertTrue(rows.toString(), rows.contains("Success: Value 3 added to chart"));
        assertTrue(rows.toString(), rows.contains("Success: Chart has been added to chartlist"));
        // The new chart was also saved, since a fresh load from storage finds two charts.
        assertEquals(2, reloadTitles().size());

        // a free user past the limit
        List<String> many = new ArrayList<>();
        many.add("type;title;x_value;color;show_value;show_legend;show_title");
        // Writes limit + 2 bar values, one more than the limit + 1 that a free import still
        // allows, as the need-pro test below shows.
        for (int i = 0; i < Meta.PRO_VALUE_BAR + 2; i++) many.add("value_bar;V" + i + ";1;#FF0000;true;true;true");
        File big = new File(charts, "big.csv");
        write(big, many.toArray(new String[0]));
        ((ListView) a.findViewById(R.id.navList)).performItemClick(null, 0, 0);
        idle();
        pick(a, R.id.dialog_import_btn_csv, big);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("choosename") instanceof Dialog_Billing);
        // Dialog_Billing keeps the reason it was opened in a static field, and here that reason is
        // the too-large import.
        assertEquals(Dialog_Billing.MODE_TO_MUCH_IMPORT, Dialog_Billing.openingReason);
        // No chart is added, and the need-pro flag is cleared again after the refusal.
        assertEquals(2, Meta.chart_list.size());
        assertFalse(ExportImportManager.isNeedProForImport());
    }

    /** The fields a CSV file carries, per chart type (colours without alpha). */
    static String fields(Chart_Master c) {
        // Starts with the class's simple name and then adds one "|"-separated entry per value or
        // dataset, with the fields split by ";". Colours are masked to their low 24 bits, so the
        // alpha byte is dropped and "#FF0000" compares as 16711680.
        StringBuilder s = new StringBuilder(c.getClass().getSimpleName());
        if (c instanceof Chart_Bar) for (Value_Bar v : ((Chart_Bar) c).valuelist)
            s.append('|').append(v.title).append(';').append(v.weight).append(';').append(v.color & 0xFFFFFF)
                    .append(';').append(v.show_value_above_bar).append(';').append(v.show_value_in_legend).append(';').append(v.show_title);
        if (c instanceof Chart_Pie) for (Value_Pie v : ((Chart_Pie) c).getValuelist())
            s.append('|').append(v.title).append(';').append(v.weight).append(';').append(v.color & 0xFFFFFF)
                    .append(';').append(v.getShow_value_text()).append(';').append(v.getShow_value_in_legend());
        if (c instanceof Chart_Bubble) for (Value_Bubble v : ((Chart_Bubble) c).valuelist)
            s.append('|').append(v.title).append(';').append(v.x_value).append(';').append(v.y_value).append(';').append(v.z_value)
                    .append(';').append(v.color & 0xFFFFFF).append(';').append(v.show_text_caption).append(';')
                    .append(v.show_value_in_legend).append(';').append(v.as_diamand);
        // A line or radar dataset is written as "|D" plus its own fields, and each of its values
        // follows as ",title;weight".
        if (c instanceof Chart_Line) for (Dataset_Line d : ((Chart_Line) c).datasetlist) {
            s.append("|D").append(d.title).append(';').append(d.color & 0xFFFFFF).append(';').append(d.show_above_bar).append(';').append(d.show_in_legend);
            for (Value_Line v : d.valuelist) s.append(',').append(v.getTitle()).append(';').append(v.weight);
        }
        if (c instanceof Chart_Radar) for (Dataset_Radar d : ((Chart_Radar) c).datasetlist) {
            s.append("|D").append(d.title).append(';').append(d.color & 0xFFFFFF).append(';').append(d.show_above_bar).append(';').append(d.show_in_legend);
            for (Value_Radar v : d.valuelist) s.append(',').append(v.getTitle()).append(';').append(v.weight);
        }
        if (c instanceof Chart_XY) for (Value_XY v : ((Chart_XY) c).valuelist)
            s.append('|').append(v.getTitle()).append(';').append(v.getX_value()).append(';').append(v.getY_value())
                    .append(';').append(v.getColor() & 0xFFFFFF).append(';').append(v.getShow_value_above_bar()).append(';')
                    .append(v.getShow_value_in_legend()).append(';').append(v.getShow_title());
        return s.toString();
    }

    // J39/J40/J41 for every type: a chart exported as .chart comes back whole with the next order number; one
    // exported as CSV comes back with every value the CSV carries (flags turned from their defaults, a
    // translucent colour coming back opaque).
    @Test
    public void everyTypeRoundTripsThroughChartAndCsvFiles() {
        // A bare activity serves as the context that the manager's export and import calls need.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type : TYPES) {
            Chart_Master c = Meta.addChart("T" + type, "D" + type, type, false);
            if (c instanceof Chart_Bar) {
                Value_Bar v = ((Chart_Bar) c).valuelist.get(0);
                // The colour has a non-opaque alpha, and the flags and weight are moved off their
                // defaults, so the round trip has to carry them. fields ignores alpha, so the
                // opaque colour read back from the CSV still compares equal.
                v.color = 0x80123456; v.show_value_above_bar = !v.show_value_above_bar; v.show_title = false; v.weight = 2.25f;
            } else if (c instanceof Chart_Pie) {
                Value_Pie v = ((Chart_Pie) c).getValuelist().get(0);
                v.color = 0x80123456; v.setShow_value_text(!v.getShow_value_text());
            } else if (c instanceof Chart_Bubble) {
                Value_Bubble v = ((Chart_Bubble) c).valuelist.get(0);
                v.color = 0x80123456; v.as_diamand = true; v.show_text_caption = true; v.z_value = 4.5f;
            } else if (c instanceof Chart_Line) {
                ((Chart_Line) c).datasetlist.get(1).show_in_legend = false;
                ((Chart_Line) c).datasetlist.get(1).valuelist.add(new Value_Line("extra", 7.5f));
            } else if (c instanceof Chart_Radar) {
                ((Chart_Radar) c).datasetlist.get(0).show_above_bar = false;
                ((Chart_Radar) c).datasetlist.get(1).valuelist.add(new Value_Radar("extra", 7.5f));
            } else if (c instanceof Chart_XY) {
                Value_XY v = ((Chart_XY) c).valuelist.get(0);
                v.setColor(0x80123456); v.setX_value(-1.5f); v.setShow_value_in_legend(true);
            }
            // The expected string is taken before any export, so both file formats are compared
            // with the same snapshot.
            String expected = fields(c);

            File chartFile = ExportImportManager.exportChartFile(c, a);
            Chart_Master back = ExportImportManager.importChartFile(chartFile, a);
            assertEquals(expected, fields(back));
            assertEquals("D" + type, back.description);
            // A chart read from a .chart file is given the order number after the highest one in
            // use. It is not added to the list here, so that highest number stays the same on
            // every pass.
            assertEquals(Meta.getHighestOrderNumber() + 1, back.order_number);

            File csv = ExportImportManager.exportCSVFile(c, a);
            // The CSV file name is the chart's save prefix, "_" and its title.
            assertEquals(csv.getName(), c.save_prefix + "_T" + type + ".csv");
            Chart_Master fromCsv = ExportImportManager.importCSVFile(csv, a);
            assertEquals(expected, fields(fromCsv));
            // No log message may carry the header "Error:". The details of each message are used
            // as the failure text.
            for (LogMessage m : ExportImportManager.mMessages) assertNotEquals(m.mDetails, "Error:", m.mHeader);
            // a second export replaces the file instead of appending to it
            ExportImportManager.exportCSVFile(c, a);
            assertEquals(expected, fields(ExportImportManager.importCSVFile(csv, a)));
        }
    }
    /**
     * Clears the log, parses the given lines, with the first line as the header, into a chart kept
     * in lastChart, and returns each log message as "header details".
     */
    static List<String> messagesOf(String... csv) {
        ExportImportManager.mMessages.clear();
        lastChart = ExportImportManager.stringsToChart(new ArrayList<>(Arrays.asList(csv)));
        List<String> r = new ArrayList<>();
        for (LogMessage m : ExportImportManager.mMessages) r.add(m.mHeader + " " + m.mDetails);
        return r;
    }

    /**
     * Holds the chart from the latest messagesOf call, or null when the lines gave no chart.
     */
    static Chart_Master lastChart;

    // J41/J17 rules: each CSV row is read on its own; a row that fails is left out and the log names its row
    // and field; values go into the dataset above them; flags read "true" in any case; a file without data
    // rows gives no chart.
    @Test
    public void csvRowsAreReadOneByOneNamingTheFailingField() throws Exception {
        List<String> log = messagesOf("h", "value_line;early;1", "dataset_line;S;#FF0000;false;true",
                "value_line;a;2", "dataset_line;T;nocolor;true;true", "value_line;b;x", "value_line;c;3");
        Chart_Line line = (Chart_Line) lastChart;
        assertEquals("Chart_Line|DS;16711680;false;true,a;2.0,c;3.0", fields(line));
        assertTrue(log.contains("Error: Value - Line: 1 - No Dataset found to add the value"));
        assertTrue(log.contains("Error: Dataset - Line: 4 - Failure reading field COLOR"));
        assertTrue(log.contains("Error: Value - Line: 5 - Failure reading field WEIGHT"));

        log = messagesOf("h", "value_radar;early;1", "dataset_radar;R;#00FF00;true;false", "value_radar;a;4");
        assertEquals("Chart_Radar|DR;65280;true;false,a;4.0", fields(lastChart));
        assertTrue(log.contains("Error: Value - Line: 1 - No Dataset found to add the value"));

        // Row A has six fields and lacks SHOW_TITLE, so it is dropped. Row B loads, with "red"
        // read as 16711680, "TRUE" read as true and "yes" read as false.
        log = messagesOf("h", "value_bar;A;1;#FF0000;true;true", "value_bar;B;1;red;TRUE;yes;false");
        assertEquals("Chart_Bar|B;1.0;16711680;true;false;false", fields(lastChart));
        assertTrue(log.contains("Error: Value 1 - Failure reading field SHOW_TITLE"));

        // Pie row A lacks its SHOW_LEGEND field and is dropped, while row B loads with the colour
        // "#0000FF" read as 255.
        log = messagesOf("h", "value_pie;A;1;#FF0000;true", "value_pie;B;2;#0000FF;false;true");
        assertEquals("Chart_Pie|B;2.0;255;false;true", fields(lastChart));
        assertTrue(log.contains("Error: Value 1 - Failure reading field SHOW_LEGEND"));

        // Bubble x "3.0" is rejected while "3" is accepted and shown as 3, so x has to be a whole
        // number. Row D stops before its Z field.
        log = messagesOf("h", "value_bubble;B;3.0;1;1;#FF0000;true;true;false", "value_bubble;C;3;1.5;2;#00FF00;true;false;true",
                "value_bubble;D;3;1");
        assertEquals("Chart_Bubble|C;3;1.5;2.0;65280;true;false;true", fields(lastChart));
        assertTrue(log.contains("Error: Value 1 - Failure reading field X-WEIGHT"));
        assertTrue(log.contains("Error: Value 3 - Failure reading field Z-WEIGHT"));

        // "#zz" is no colour, so P is dropped. Q's "#000000" reads as 0, and its negative x is
        // kept.
        log = messagesOf("h", "value_xy;P;1;2;#zz;true;true;true", "value_xy;Q;-1;0.5;#000000;false;true;true");
        assertEquals("Chart_XY|Q;-1.0;0.5;0;false;true;true", fields(lastChart));
        assertTrue(log.contains("Error: Value 1 - Failure reading field COLOR"));

        // A file that holds only the header line has no data rows, so the import returns null.
        File headerOnly = new File(charts, "empty.csv");
        write(headerOnly, "type;title");
        assertNull(ExportImportManager.importCSVFile(headerOnly, Robolectric.buildActivity(Activity.class).setup().get()));
    }

    /**
     * Pads the list by repeating its first element until it reaches size, so the list must not
     * start empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void grow(List list, int size) {
        while (list.size() < size) list.add(list.get(0));
    }

    // J40/J41 rules: an imported chart over a free limit (more than limit + 1 values or datasets, or values in
    // any dataset) raises the need-pro flag; one at limit + 1 does not.
    @Test
    public void importedChartsPastTheFreeLimitsNeedPro() {
        // The loop runs for limit + 1, which must not raise the flag, and for limit + 2, which
        // must.
        for (int extra = 1; extra <= 2; extra++) {
            Chart_Bar bar = new Chart_Bar("", "", true);
            grow(bar.valuelist, Meta.PRO_VALUE_BAR + extra);
            Chart_Pie pie = new Chart_Pie("", "", true);
            grow(pie.getValuelist(), Meta.PRO_VALUE_PIE + extra);
            Chart_Bubble bubble = new Chart_Bubble("", "", true);
            grow(bubble.valuelist, Meta.PRO_VALUE_BUBBLE + extra);
            Chart_XY xy = new Chart_XY("", "", true);
            grow(xy.valuelist, Meta.PRO_VALUE_XY + extra);
            Chart_Line lineSets = new Chart_Line("", "", true), lineValues = new Chart_Line("", "", true);
            grow(lineSets.datasetlist, Meta.PRO_DATASET_LINE + extra);
            // For line and radar, the values are grown inside dataset 1, so the per-dataset value
            // limit is checked apart from the dataset count.
            grow(lineValues.datasetlist.get(1).valuelist, Meta.PRO_VALUE_LINE + extra);
            Chart_Radar radarSets = new Chart_Radar("", "", true), radarValues = new Chart_Radar("", "", true);
            grow(radarSets.datasetlist, Meta.PRO_DATASET_RADAR + extra);
            grow(radarValues.datasetlist.get(1).valuelist, Meta.PRO_VALUE_RADAR + extra);
            Chart_Master[] charts = {bar, pie, bubble, xy, lineSets, lineValues, radarSets, radarValues};
            for (int i = 0; i < charts.length; i++) {
                // The flag is cleared before each chart, because checkProNeeded is only seen to
                // set it and one chart's result must not carry over to the next.
                ExportImportManager.setNeedProForImport(false);
                ExportImportManager.checkProNeeded(charts[i]);
                assertEquals("chart " + i + ", limit + " + extra, extra == 2, ExportImportManager.isNeedProForImport());
            }
        }
    }

    // J40 rules: a .chart file is read only if every class in it belongs to the charts (a foreign class, or a
    // file that is no serialized object, gives no chart).
    @Test
    public void chartFileWithForeignContentGivesNoChart() throws Exception {
        // A bare activity serves as the context for the import calls.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Chart_Bar bar = new Chart_Bar("B", "", true);
        ((List) bar.valuelist).add(new java.net.URL("http://example.invalid/"));
        charts.mkdirs();
        File f = new File(charts, "foreign.chart");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(bar);
        }
        // The chart's value list holds an object of a class that belongs to no chart, so reading
        // the file has to give null rather than a chart.
        assertNull(ExportImportManager.importChartFile(f, a));
        // The same file is then overwritten with plain text, which is no serialized object at all,
        // and that must give null as well.
        write(f, "no object");
        assertNull(ExportImportManager.importChartFile(f, a));
    }
}
