/*
 * Moves charts between the app and a Charts folder on external storage, either as whole serialized
 * Chart_Master objects (.chart) or as semicolon-separated text (.csv). The export methods pick a
 * writer by the chart's runtime class and return the written File, or null on failure.
 * importChartFile deserializes through a stream that admits only classes passing isChartFileClass,
 * while importCSVFile reads every line and hands the list to stringsToChart. stringsToChart picks
 * the chart type from the first data row and builds the chart row by row, so a bad row becomes an
 * error entry in the shared static mMessages instead of stopping the import. Imports that produce
 * a chart pass it to checkProNeeded, which can only raise the static NEED_PRO_FOR_IMPORT flag;
 * callers read the messages and the flag after the import returns.
 */
package obranor.chartmakerpro.Support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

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
import obranor.chartmakerpro.Dialogs.Dialog_ExportImport;
import obranor.chartmakerpro.Meta;

/**
 * Every member is static, so mMessages, Charttype, CURRENT_MODE and NEED_PRO_FOR_IMPORT are shared
 * by all callers and keep their values from one call to the next.
 */
public class ExportImportManager {
    //MODES
    public static final int MODE_EXPORT = 0, MODE_IMPORT_CHART = 1, MODE_IMPORT_DATA = 2, MODE_IMPORT_DATA_TO_CHART = 3;

    //PUBLIC VARS
    public static ArrayList<LogMessage> mMessages = new ArrayList<>();
    /**
     * Set by stringsToChart from the first data row; 5, which it also gets when no marker
     * matches, matches no chart type.
     */
    public static int Charttype = 5;

    //PRIVATE VARS
    private static int CURRENT_MODE = 4;
    /**
     * Raised by checkProNeeded when an imported chart holds more values or datasets than the Meta
     * PRO_ limits allow; nothing in this class lowers it again except an explicit
     * setNeedProForImport(false).
     */
    private static boolean NEED_PRO_FOR_IMPORT = false;

    /**
     * Passes the mode on to the dialog unchecked and shows it through the activity's support
     * fragment manager under the tag "Import"; CURRENT_MODE is not touched here.
     */
    public static void showImportDialog(AppCompatActivity activity, int mode){
        Dialog_ExportImport dialog = new Dialog_ExportImport(mode, activity);
        dialog.show(activity.getSupportFragmentManager(), "Import");
    }

    ///CHART FILE METHODS
    public static File exportChartFile(Chart_Master pChart, Activity pActivity) {
        // Writes the chart's whole object graph with Java serialization to
        // Charts/<save_prefix>_<title>.chart and returns that File, or null when storage is not
        // mounted writable or opening, writing or closing fails.
        Meta.verifyStoragePermissions(pActivity);

        if (isExternalStorageWritable()) {
            File sdCard = Environment.getExternalStorageDirectory();

            //Neues Verzeichnis Charts anlegen
            File dir = new File(sdCard.getAbsolutePath() + "/Charts");
            // The result of mkdirs is ignored; an existing folder is fine, and a folder that
            // cannot be made surfaces as FileNotFoundException when the stream opens below.
            dir.mkdirs();
            // Prefix and title are joined by an underscore, so a prefix of bar and a title of
            // Sales give bar_Sales.chart; an existing file of that name is overwritten.
            File file = new File(dir, pChart.save_prefix + "_" + pChart.title + ".chart");

            FileOutputStream fos = null;
            ObjectOutputStream oos = null;

            try {
                fos = new FileOutputStream(file);
                // writeObject follows every reachable field, so any object in the chart that is
                // not Serializable raises NotSerializableException, an IOException, and the method
                // ends with null.
                oos = new ObjectOutputStream(fos);
                oos.writeObject(pChart);
                // The path toast appears only after writeObject returned without an exception.
                Toast.makeText(Meta.getContext(), file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                try {
                    if (oos != null) {
                        // The object stream is closed first so its buffered bytes reach fos before
                        // fos itself is closed.
                        oos.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // A failed write gives null, as a failed close does; else the file is returned
                return file;
            }
        }
        return null;
    }
    /**
     * Reads one serialized chart back and returns it; gives null when storage is unreadable, the
     * file is missing, the stream header is corrupt, a class is refused or a class cannot be
     * found.
     */
    public static Chart_Master importChartFile(File pFile, Activity pActivity){
        Meta.verifyStoragePermissions(pActivity);
        // Messages of an earlier import are dropped; this path adds none of its own, so the list
        // stays empty after a .chart import.
        ExportImportManager.mMessages.clear();
        if (isExternalStorageReadable()) {
            Chart_Master chart = null;
            // The file is closed also when the stream cannot be made or the read fails.
            try (FileInputStream fileStream = new FileInputStream(pFile)) {
                // resolveClass runs for each class descriptor before any instance of that class is
                // built, so refusing a name here stops objects of that class from ever being
                // created during the read.
                ObjectInputStream inputStream = new ObjectInputStream(fileStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // InvalidClassException is an IOException, so a refused class ends in the
                        // IOException catch below and chart stays null.
                        if (!isChartFileClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "Unexpected class in chart file");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        // Dynamic proxy descriptors are refused whatever interfaces they name,
                        // since isChartFileClass is never consulted for them.
                        throw new InvalidClassException("Unexpected proxy class in chart file");
                    }
                };
                // The first object in the stream is taken as the chart; its values and datasets
                // arrive with it in the same read.
                chart = (Chart_Master) inputStream.readObject();
                // Closing the object stream closes fileStream too; the try-with-resources close
                // that follows then acts on an already closed stream.
                inputStream.close();
                // The imported chart gets a number one above the highest Meta reports, so it never
                // shares an order number with a chart already present.
                chart.order_number = Meta.getHighestOrderNumber() + 1;
                checkProNeeded(chart);
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Still null whenever one of the catches ran, because the assignment above never
            // completed.
            return chart;
        }
        return null;
    }

    ///CSV FILE METHODS
    public static File exportCSVFile(Chart_Master pChart, Activity pActivity){
        // Writes the chart as semicolon-separated text to Charts/<save_prefix>_<title>.csv: a
        // header row, then one row per value, or per dataset followed by its values; returns the
        // File or null.
        Meta.verifyStoragePermissions(pActivity);

        if (isExternalStorageWritable()) {
            File sdCard = Environment.getExternalStorageDirectory();

            //Neues Verzeichnis Charts anlegen
            File dir = new File(sdCard.getAbsolutePath() + "/Charts");
            dir.mkdirs();

            File file = new File(dir, pChart.save_prefix + "_" + pChart.title + ".csv");
            PrintWriter pw = null;

            Log.d("Chartmaker", "Chart wird als CSV exportiert...");
            // The writer below opens in append mode, so an old file is deleted first; otherwise a
            // second export would add its rows after the first one's. A failed delete is only
            // logged.
            if (file.exists()){
                Log.d("Chartmaker", "File existiert bereits...");
                if (file.delete()){
                    Log.d("Chartmaker", "File erfolgreich gelöscht...");
                }
                else{
                    Log.d("Chartmaker", "Fehler beim Löschen der File...");
                }
            }

            try {
                // PrintWriter reports write errors only through checkError, which is not called
                // here, so of this try only opening the FileWriter can send control to the
                // catches.
                pw = new PrintWriter(new FileWriter(file, true));

                // Exactly one printer runs, chosen by the first instanceof that matches; a chart
                // of none of these classes leaves an empty file that is still returned.
                if (pChart instanceof Chart_Bar) {
                    Log.d("Chartmaker", "Es handelt sich um einen BarChart...");
                    printBarChart(pw, (Chart_Bar)pChart);
                }
                else if (pChart instanceof Chart_Pie){
                    Log.d("Chartmaker", "Es handelt sich um einen PieChart...");
                    printPieChart(pw, (Chart_Pie)pChart);
                }
                else if (pChart instanceof Chart_Bubble){
                    Log.d("Chartmaker", "Es handelt sich um einen BubbleChart...");
                    printBubbleChart(pw, (Chart_Bubble)pChart);
                }
                else if (pChart instanceof Chart_Line){
                    Log.d("Chartmaker", "Es handelt sich um einen LineChart...");
                    printLineChart(pw, (Chart_Line)pChart);
                }
                else if (pChart instanceof Chart_Radar){
                    Log.d("Chartmaker", "Es handelt sich um einen RadarChart...");
                    printRadarChart(pw, (Chart_Radar)pChart);
                }
                else if (pChart instanceof Chart_XY){
                    printXYChart(pw, (Chart_XY)pChart);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                try {
                    if (pw != null) {
                        pw.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                // A writer that could not be made gives null, as a failed close does; else the
                // file is returned
                return file;
            }
        }
        return null;
    }
    /**
     * Reads the whole file into a list of lines and hands it to stringsToChart; any exception,
     * including IndexOutOfBoundsException from a file with fewer than two lines, is caught and
     * gives null.
     */
    public static Chart_Master importCSVFile(File pFile, Activity pActivity){
        Meta.verifyStoragePermissions(pActivity);
        ExportImportManager.mMessages.clear();
        if (isExternalStorageReadable()) {
            BufferedReader br = null;
            FileInputStream is = null;
            Chart_Master chart = null;

            try{
                is = new FileInputStream(pFile);
                // InputStreamReader decodes with the platform default charset.
                br = new BufferedReader(new InputStreamReader(is));

                String line;
                ArrayList<String> lines = new ArrayList<>();

                // readLine strips \n, \r and \r\n terminators, so files from any platform split
                // the same way; a final newline adds no empty entry.
                while ((line = br.readLine()) != null){
                    lines.add(line);
                }

                chart = stringsToChart(lines);

            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            finally{
                try {
                    if (is != null) {
                        // Only the underlying file stream is closed; br wraps it and is not closed
                        // on its own.
                        is.close();
                    }
                }
                catch(IOException ex){
                    ex.printStackTrace();
                }
            }

            return chart;
        }
        return null;
    }

    /**
     * Treats pLines index 0 as a header that is never parsed and every later entry as one row.
     * Field 0 of the first data row picks the chart type and thus the branch; each branch builds a
     * chart with empty title and subtitle, then parses rows one by one, each in its own try, so a
     * bad row is skipped and logged while the rest still load. Appends to mMessages without
     * clearing it; returns null when no marker matched.
     */
    public static Chart_Master stringsToChart(ArrayList<String> pLines){
        Chart_Master theChart = null;

        // get(1) throws on a list shorter than two; for lists built by importCSVFile the null test
        // always passes, since readLine never adds null.
        if (pLines.get(1) != null) {
            // Example: "value_bar;Sales;12.5;#FF0000;true;false;true" splits into seven fields
            // with field 0 = "value_bar"; contains lets the marker sit anywhere inside field 0.
            String[] header = pLines.get(1).split(";");
            // These checks are not chained with else, so a later match wins. If no marker matches,
            // Charttype stays 5, which matches no branch below, giving null.
            Charttype = 5;
            if (header[0].contains("value_bar")) {
                Charttype = Meta.BAR;
                Log.d("Chartmaker", "Es handelt sich um einen BarChart...");
            }
            if (header[0].contains("value_pie")) {
                Charttype = Meta.PIE;
                Log.d("Chartmaker", "Es handelt sich um einen PieChart...");
            }
            if (header[0].contains("value_bubble")) {
                Charttype = Meta.BUBBLE;
                Log.d("Chartmaker", "Es handelt sich um einen BubbleChart...");
            }
            if (header[0].contains("value_line") || header[0].contains("dataset_line")) {
                Charttype = Meta.LINE;
                Log.d("Chartmaker", "Es handelt sich um einen LineChart...");
            }
            if (header[0].contains("value_radar") || header[0].contains("dataset_radar")) {
                Charttype = Meta.RADAR;
                Log.d("Chartmaker", "Es handelt sich um einen RadarChart...");
            }
            if (header[0].contains("value_xy")) {
                Charttype = Meta.XY;
            }
        }

        LogMessage theMessage = null;
        String[] line;

        // Each type branch below first adds a success message naming the detected type, so a
        // caller can tell from mMessages which branch ran.
        if (Charttype == Meta.BAR) {
            mMessages.add(new LogMessage("Success:", "Read CSV - Barchart identified", LogMessage.TYPE_POSITIVE));
            // Clearing makes the list hold only the rows read here, whatever the constructor put
            // in it.
            theChart = new Chart_Bar("", "", true);

            ((Chart_Bar) theChart).valuelist.clear();

            // The count is every entry after the header, blank ones included, so it can exceed the
            // number of values actually added; a blank row splits into one empty field and fails
            // at TITLE.
            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values have been found", LogMessage.TYPE_POSITIVE));

            // Starting at 1 skips the header; the first data row, already used for type detection,
            // is parsed here like any other.
            for (int i = 1 ; i < pLines.size(); i++){
                try {
                    // A fresh message is made per row and its details are rewritten before each
                    // field is read, so when an exception fires the catch records the last field
                    // attempted, the one that failed.
                    theMessage = new LogMessage("Error:", "Error reading value", LogMessage.TYPE_NEGATIVE);

                    // The value stays outside the chart until every field has parsed, so a failing
                    // row leaves no partial value in valuelist.
                    Value_Bar value = new Value_Bar("", 0, ((Chart_Bar) theChart));
                    // split drops trailing empty fields: "value_bar;A;1;#FF0000;true;true;" yields
                    // six fields, field 6 is missing and the row fails at SHOW_TITLE.
                    line = pLines.get(i).split(";");

                    // i counts the header as 0, so "Value 1" names the first data row.
                    theMessage.mDetails = "Value " + i + " - Failure reading field TITLE";
                    Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                    value.title = line[1];

                    theMessage.mDetails = "Value " + i + " - Failure reading field WEIGHT";
                    // parseFloat takes "12.5" or "1e3" but throws NumberFormatException on "12,5",
                    // which is then reported as a WEIGHT failure.
                    value.weight = Float.parseFloat(line[2]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field COLOR";
                    // parseColor takes "#RRGGBB", "#AARRGGBB" and a few color names; an unknown
                    // string throws IllegalArgumentException, reported as a COLOR failure.
                    // "#RRGGBB" comes back fully opaque.
                    value.color = Color.parseColor(line[3]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_VALUE";
                    // Only "true" in any case gives true; "1", "yes" or an empty field give false
                    // without any error message.
                    if (line[4].equalsIgnoreCase("true")) {
                        value.show_value_above_bar = true;
                    }
                    else{
                        value.show_value_above_bar = false;
                    }

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_LEGEND";
                    if (line[5].equalsIgnoreCase("true")) {
                        value.show_value_in_legend = true;
                    }
                    else{
                        value.show_value_in_legend = false;
                    }

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_TITLE";
                    if (line[6].equalsIgnoreCase("true")) {
                        value.show_title = true;
                    }
                    else{
                        value.show_title = false;
                    }

                    ((Chart_Bar) theChart).valuelist.add(value);
                    mMessages.add(new LogMessage("Success:", "Value " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));

                } catch (Exception ex) {
                    // The recorded message carries the details of the field being read when the
                    // exception was thrown.
                    mMessages.add(theMessage);
                    Log.d("Chartmaker", "Error hinzugefügt:" + theMessage.mDetails);
                }
            }
            // Run once after all rows, so the pro check sees the final value count.
            ExportImportManager.checkProNeeded(theChart);
        }

        else if (Charttype == Meta.PIE) {
            mMessages.add(new LogMessage("Success:", "Read CSV - Piechart identified", LogMessage.TYPE_POSITIVE));
            // Pie rows carry six fields: marker, title, weight, color, show value, show legend.
            theChart = new Chart_Pie("", "", true);
            ((Chart_Pie) theChart).getValuelist().clear();
            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values have been found", LogMessage.TYPE_POSITIVE));

            for (int i = 1; i < pLines.size(); i++) {
                try {
                    theMessage = new LogMessage("Error:", "Error reading value", LogMessage.TYPE_NEGATIVE);

                    Value_Pie value = new Value_Pie("", 0, ((Chart_Pie) theChart));
                    line = pLines.get(i).split(";");

                    theMessage.mDetails = "Value " + i + " - Failure reading field TITLE";
                    Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                    value.title = line[1];

                    theMessage.mDetails = "Value " + i + " - Failure reading field WEIGHT";
                    value.weight = Float.parseFloat(line[2]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field COLOR";
                    value.color = Color.parseColor(line[3]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_VALUE";
                    if (line[4].equalsIgnoreCase("true")) {
                        value.setShow_value_text(true);
                    }
                    else{
                        value.setShow_value_text(false);
                    }

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_LEGEND";
                    if (line[5].equalsIgnoreCase("true")) {
                        value.setShow_value_in_legend(true);
                    }
                    else{
                        value.setShow_value_in_legend(false);
                    }

                    ((Chart_Pie) theChart).getValuelist().add(value);
                    mMessages.add(new LogMessage("Success:", "Value " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    mMessages.add(theMessage);
                    Log.d("Chartmaker", "Error hinzugefügt:" + theMessage.mDetails);
                }
            }
            ExportImportManager.checkProNeeded(theChart);
        }
        else if (Charttype == Meta.LINE) {
            mMessages.add(new LogMessage("Success:", "Read CSV - Linechart identified", LogMessage.TYPE_POSITIVE));
            // datasetlist is not cleared here as the bar, pie, bubble and radar lists are, so
            // anything the constructor placed in it stays ahead of the imported datasets.
            theChart = new Chart_Line("", "", false);
            // Dataset rows and value rows are counted together in this total.
            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values/datasets have been found", LogMessage.TYPE_POSITIVE));

            for (int i = 1; i < pLines.size(); i++) {
                try {
                    theMessage = new LogMessage("Error:", "Error reading line", LogMessage.TYPE_NEGATIVE);

                    line = pLines.get(i).split(";");
                    // The row's own marker decides its kind; a row matching neither dataset_line
                    // nor value_line is skipped with no message at all.
                    if (line[0].contains("dataset_line")) {
                        // The green color and false flag are defaults that the fields read below
                        // overwrite.
                        Dataset_Line dataset = new Dataset_Line("", Color.GREEN, false);

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field TITLE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        // Dataset rows carry five fields: marker, title, color, show value, show
                        // legend.
                        dataset.title = line[1];

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field COLOR";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        dataset.color = Color.parseColor(line[2]);

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field SHOW_VALUE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        if (line[3].equalsIgnoreCase("true")) {
                            dataset.show_above_bar = true;
                        }
                        else{
                            dataset.show_above_bar = false;
                        }

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field SHOW_LEGEND";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        if (line[4].equalsIgnoreCase("true")) {
                            dataset.show_in_legend = true;
                        }
                        else{
                            dataset.show_in_legend = false;
                        }

                        ((Chart_Line) theChart).datasetlist.add(dataset);
                        mMessages.add(new LogMessage("Success:", "Dataset - Line: " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));
                    }
                    // Value rows carry only marker, title and weight; color and flags come from
                    // the dataset they join.
                    if (line[0].contains("value_line")){
                        // Each value joins the dataset added most recently: dataset A, value 1,
                        // value 2, dataset B, value 3 leaves 1 and 2 in A and 3 in B.
                        Value_Line value = new Value_Line("",0);

                        theMessage.mDetails = "Value - Line: " + i + " - Failure reading field TITLE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        value.setTitle(line[1]);

                        theMessage.mDetails = "Value - Line: " + i + " - Failure reading field WEIGHT";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        value.weight = Float.parseFloat(line[2]);

                        // Before any dataset, size()-1 is -1 and get throws
                        // IndexOutOfBoundsException, which records this "No Dataset found" detail.
                        theMessage.mDetails = "Value - Line: " + i + " - No Dataset found to add the value";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        ((Chart_Line) theChart).datasetlist.get(((Chart_Line) theChart).datasetlist.size()-1).valuelist.add(value);

                        mMessages.add(new LogMessage("Success:", "Value - Line: " + (i) + " added to dataset", LogMessage.TYPE_POSITIVE));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mMessages.add(theMessage);
                    Log.d("Chartmaker", "Error hinzugefügt:" + theMessage.mDetails);
                }
            }
            ExportImportManager.checkProNeeded(theChart);
        }
        else if (Charttype == Meta.BUBBLE) {
            mMessages.add(new LogMessage("Success:", "Read CSV - Bubblechart identified", LogMessage.TYPE_POSITIVE));
            // Bubble rows carry nine fields: marker, title, x, y, z, color, show caption, show
            // legend, as_diamand.
            theChart = new Chart_Bubble("", "", true);

            ((Chart_Bubble) theChart).valuelist.clear();

            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values have been found", LogMessage.TYPE_POSITIVE));

            for (int i = 1 ; i < pLines.size(); i++){
                try {
                    theMessage = new LogMessage("Error:", "Error reading value", LogMessage.TYPE_NEGATIVE);

                    Value_Bubble value = new Value_Bubble("", 0, 0, 0, ((Chart_Bubble) theChart));
                    line = pLines.get(i).split(";");

                    theMessage.mDetails = "Value " + i + " - Failure reading field TITLE";
                    Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);

                    value.title = line[1];

                    theMessage.mDetails = "Value " + i + " - Failure reading field X-WEIGHT";
                    // x is parsed as an int, so "2.5" or "3.0" fails as X-WEIGHT while y and z
                    // accept decimals.
                    value.x_value = Integer.parseInt(line[2]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field Y-WEIGHT";
                    value.y_value = Float.parseFloat(line[3]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field Z-WEIGHT";
                    value.z_value = Float.parseFloat(line[4]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field COLOR";
                    value.color = Color.parseColor(line[5]);

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_CAPTION";
                    if (line[6].equalsIgnoreCase("true")) {
                        value.show_text_caption = true;
                    }
                    else{
                        value.show_text_caption = false;
                    }

                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_LEGEND";
                    if (line[7].equalsIgnoreCase("true")) {
                        value.show_value_in_legend = true;
                    }
                    else{
                        value.show_value_in_legend = false;
                    }

                    theMessage.mDetails = "Value " + i + " - Failure reading field AS_DIAMAND";
                    if (line[8].equalsIgnoreCase("true")) {
                        value.as_diamand = true;
                    }
                    else{
                        value.as_diamand = false;
                    }

                    ((Chart_Bubble) theChart).valuelist.add(value);
                    mMessages.add(new LogMessage("Success:", "Value " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    mMessages.add(theMessage);
                    Log.d("Chartmaker", "Error hinzugefügt:" + theMessage.mDetails);
                }
            }
            ExportImportManager.checkProNeeded(theChart);
        }
        else if (Charttype == Meta.RADAR) {
            mMessages.add(new LogMessage("Success:", "Read CSV - Radarchart identified", LogMessage.TYPE_POSITIVE));
            // The chart's dataset list is cleared before rows are read, and each new dataset's
            // value list is cleared too, so values come only from the file.
            theChart = new Chart_Radar("", "", true);
            ((Chart_Radar) theChart).datasetlist.clear();
            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values/datasets have been found", LogMessage.TYPE_POSITIVE));

            for (int i = 1; i < pLines.size(); i++) {
                try {
                    theMessage = new LogMessage("Error:", "Error reading line", LogMessage.TYPE_NEGATIVE);

                    line = pLines.get(i).split(";");
                    if (line[0].contains("dataset_radar")) {
                        Dataset_Radar dataset = new Dataset_Radar("", Color.GREEN, true);
                        dataset.valuelist.clear();

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field TITLE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        dataset.title = line[1];

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field COLOR";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        dataset.color = Color.parseColor(line[2]);

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field SHOW_VALUE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        if (line[3].equalsIgnoreCase("true")) {
                            dataset.show_above_bar = true;
                        } else {
                            dataset.show_above_bar = false;
                        }

                        theMessage.mDetails = "Dataset - Line: " + i + " - Failure reading field SHOW_LEGEND";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        if (line[4].equalsIgnoreCase("true")) {
                            dataset.show_in_legend = true;
                        } else {
                            dataset.show_in_legend = false;
                        }

                        ((Chart_Radar) theChart).datasetlist.add(dataset);
                        mMessages.add(new LogMessage("Success:", "Dataset - Line: " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));
                    }
                    // As with line charts, a value attaches to the last dataset added, and a value
                    // before any dataset fails with the "No Dataset found" detail.
                    if (line[0].contains("value_radar")){
                        Value_Radar value = new Value_Radar("",0);

                        theMessage.mDetails = "Value - Line: " + i + " - Failure reading field TITLE";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        value.setTitle(line[1]);

                        theMessage.mDetails = "Value - Line: " + i + " - Failure reading field WEIGHT";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        value.weight = Float.parseFloat(line[2]);

                        theMessage.mDetails = "Value - Line: " + i + " - No Dataset found to add the value";
                        Log.d("Chartmaker", i + "Error Message ist gerade:"+theMessage.mDetails);
                        ((Chart_Radar) theChart).datasetlist.get(((Chart_Radar) theChart).datasetlist.size()-1).valuelist.add(value);

                        mMessages.add(new LogMessage("Success:", "Value - Line: " + (i) + " added to dataset", LogMessage.TYPE_POSITIVE));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mMessages.add(theMessage);
                    Log.d("Chartmaker", "Error hinzugefügt:" + theMessage.mDetails);
                }
            }
            ExportImportManager.checkProNeeded(theChart);
        }
        else if (Charttype == Meta.XY) {
            mMessages.add(new LogMessage("Success:", "Read CSV - XYchart identified", LogMessage.TYPE_POSITIVE));
            theChart = new Chart_XY("", "", false);
            mMessages.add(new LogMessage("Success:", (pLines.size()-1) + " values have been found", LogMessage.TYPE_POSITIVE));

            for (int i = 1 ; i < pLines.size(); i++){
                try {
                    theMessage = new LogMessage("Error:", "Error reading value", LogMessage.TYPE_NEGATIVE);
                    // XY rows carry eight fields: marker, title, x, y, color, show value, show
                    // legend, show title.
                    line = pLines.get(i).split(";");

                    theMessage.mDetails = "Value " + i + " - Failure reading field TITLE";
                    String title = line[1];
                    theMessage.mDetails = "Value " + i + " - Failure reading field X-VALUE";
                    float x = Float.parseFloat(line[2]);
                    theMessage.mDetails = "Value " + i + " - Failure reading field Y-VALUE";
                    float y = Float.parseFloat(line[3]);
                    theMessage.mDetails = "Value " + i + " - Failure reading field COLOR";
                    // The value is built only once title, x, y and color have parsed, which is why
                    // the COLOR detail is set before the constructor call.
                    Value_XY value = new Value_XY(title, x, y, Color.parseColor(line[4]), (Chart_XY) theChart);
                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_VALUE";
                    value.setShow_value_above_bar(line[5].equalsIgnoreCase("true"));
                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_LEGEND";
                    value.setShow_value_in_legend(line[6].equalsIgnoreCase("true"));
                    theMessage.mDetails = "Value " + i + " - Failure reading field SHOW_TITLE";
                    value.setShow_title(line[7].equalsIgnoreCase("true"));

                    ((Chart_XY) theChart).valuelist.add(value);
                    mMessages.add(new LogMessage("Success:", "Value " + (i) + " added to chart", LogMessage.TYPE_POSITIVE));
                } catch (Exception ex) {
                    // Unlike the other branches, a failed XY row is neither logged nor printed;
                    // only the message is recorded.
                    mMessages.add(theMessage);
                }
            }
            ExportImportManager.checkProNeeded(theChart);
        }
        // Null only when no branch ran; a chart whose rows all failed is still returned, empty,
        // with the errors in mMessages.
        return theChart;
    }

    ///HELPERMETHODS
    private static boolean isChartFileClass(String pName) {
        // Receives names as ObjectStreamClass reports them: plain ones such as
        // "obranor.chartmakerpro.Dataobjects.Chart_Bar", or array descriptors such as
        // "[Ljava.lang.String;" or "[[I".
        String name = pName;
        // Strips every array level: "[[Ljava.lang.Integer;" becomes "Ljava.lang.Integer;".
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        // A single letter left over is a primitive element type, as in "[I" or "[F", and is let
        // through.
        if (name.length() == 1) {
            return true;
        }
        // Unwraps an object array element: "Ljava.lang.Integer;" becomes "java.lang.Integer"; a
        // plain class name is not wrapped and goes on unchanged.
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        // The package is everything before the last dot, so a nested class
        // "obranor.chartmakerpro.Meta$X" has package "obranor.chartmakerpro"; a name without any
        // dot gets "" and is refused.
        int lastDot = name.lastIndexOf('.');
        String pkg = lastDot < 0 ? "" : name.substring(0, lastDot);
        // java.lang and java.util must match exactly, so subpackages such as java.lang.reflect
        // fail. The trailing dot keeps a package like obranor.chartmakerprox out
        // of the app's tree. The time zone of the charts' GregorianCalendar dates is a ZoneInfo
        // (libcore.util on Android, sun.util.calendar on a JVM), so only that class is let in.
        return pkg.equals("java.lang")
                || pkg.equals("java.util")
                || name.equals("libcore.util.ZoneInfo") || name.equals("sun.util.calendar.ZoneInfo")
                || pkg.equals("obranor.chartmakerpro")
                || pkg.startsWith("obranor.chartmakerpro.");
    }
    /**
     * Counts only MEDIA_MOUNTED as writable and shows a toast through Meta.getContext each time
     * the check fails.
     */
    public static boolean isExternalStorageWritable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        Toast.makeText(Meta.getContext(), "External Storage not writeable at the moment", Toast.LENGTH_SHORT).show();
        return false;
    }
    /**
     * Also accepts read-only media, since importing needs only to read.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        Toast.makeText(Meta.getContext(), "External Storage not readable at the moment", Toast.LENGTH_SHORT).show();
        return false;
    }

    ///CHART METHODS
    public static void printBarChart(PrintWriter pWriter, Chart_Bar pChart){
        // Writes a header and then one value_bar row per value in list order; the field order
        // matches the indexes the bar branch of stringsToChart reads, while header text is only
        // skipped on import, never parsed.
        String line;

        line = "type;title;x_value;color;show_value;show_legend;show_title";
        pWriter.println(line);

        for (int i = 0; i < pChart.valuelist.size(); i++){

            Value_Bar value;

            value = pChart.valuelist.get(i);

            // Masking keeps RGB and drops alpha, and %06X pads with zeros: 0xFF0000FF gives
            // "#0000FF", and 0x80FF0000 gives "#FF0000", which parseColor reads back as opaque
            // red.
            String color = String.format("#%06X", (0xFFFFFF & value.color));

            // Titles are written as they are, so a ';' inside a title shifts the later fields when
            // the file is read back.
            line = "value_bar;" +
                    value.title + ";" +
                    value.weight + ";" +
                    color + ";" +
                    value.show_value_above_bar + ";" +
                    value.show_value_in_legend + ";" +
                    value.show_title;
            pWriter.println(line);
        }


    }
    public static void printPieChart(PrintWriter pWriter, Chart_Pie pChart){
        // Pie rows match the six-field layout the pie branch of stringsToChart expects, with no
        // show-title field.
        String line;

        line = "type;title;x_value;color;show_value;show_legend";
        pWriter.println(line);

        for (int i = 0; i < pChart.getValuelist().size(); i++) {
            Value_Pie value;

            value = pChart.getValuelist().get(i);

            String color = String.format("#%06X", (0xFFFFFF & value.color));

            line = "value_pie;" +
                    value.title + ";" +
                    value.weight + ";" +
                    color + ";" +
                    value.getShow_value_text() + ";" +
                    value.getShow_value_in_legend();
            pWriter.println(line);
        }
    }
    public static void printBubbleChart(PrintWriter pWriter, Chart_Bubble pChart){
        String line;

        // The last column is headed as_square but holds as_diamand; only the field order, x, y, z,
        // color and three flags, matters to the importer.
        line = "type;title;x_weight;y_weight;z_weight;color;show_text;show_legend;as_square";
        pWriter.println(line);

        for (int i = 0; i < pChart.valuelist.size(); i++){

            Value_Bubble value;

            value = pChart.valuelist.get(i);

            String color = String.format("#%06X", (0xFFFFFF & value.color));

            line = "value_bubble;" +
                    value.title + ";" +
                    (value.x_value) + ";" +
                    (value.y_value) + ";" +
                    (value.z_value) + ";" +
                    color + ";" +
                    value.show_text_caption + ";" +
                    value.show_value_in_legend + ";" +
                    value.as_diamand;
            pWriter.println(line);
        }
    }
    public static void printLineChart(PrintWriter pWriter, Chart_Line pChart){
        // Each dataset row is followed directly by its own value rows, the grouping stringsToChart
        // relies on when it attaches values to the latest dataset.
        String line;

        line = "type;title;color;show_value;show_legend";
        pWriter.println(line);

        for (int i = 0; i < pChart.datasetlist.size(); i++){
            Log.d("Chartmaker", "Dataset..."+i);
            Dataset_Line dataset;

            dataset = pChart.datasetlist.get(i);

            String color = String.format("#%06X", (0xFFFFFF & dataset.color));

            line = "dataset_line;" +
                    dataset.title + ";" +
                    color + ";" +
                    dataset.show_above_bar + ";" +
                    dataset.show_in_legend;
            pWriter.println(line);
            for (int x = 0; x < dataset.valuelist.size(); x++){
                Log.d("Chartmaker", "Value..." + x);
                line = "value_line;" + dataset.valuelist.get(x).getTitle() + ";" + dataset.valuelist.get(x).weight;
                pWriter.println(line);
            }
        }
    }
    public static void printRadarChart(PrintWriter pWriter, Chart_Radar pChart){
        // Same dataset-then-values layout as line charts, with dataset_radar and value_radar
        // markers.
        String line;

        line = "type;title;color;show_value;show_legend";
        pWriter.println(line);

        for (int i = 0; i < pChart.datasetlist.size(); i++){

            Dataset_Radar dataset;

            dataset = pChart.datasetlist.get(i);

            String color = String.format("#%06X", (0xFFFFFF & dataset.color));

            line = "dataset_radar;" +
                    dataset.title + ";" +
                    color + ";" +
                    dataset.show_above_bar + ";" +
                    dataset.show_in_legend;
            pWriter.println(line);
            for (int x = 0; x < dataset.valuelist.size(); x++){
                line = "value_radar;" +
                        dataset.valuelist.get(x).getTitle() + ";" +
                        dataset.valuelist.get(x).weight;
                pWriter.println(line);
            }
        }
    }

    public static void printXYChart(PrintWriter pWriter, Chart_XY pChart){
        // All fields come through getters, in the eight-field order the XY branch of
        // stringsToChart reads.
        pWriter.println("type;title;x_value;y_value;color;show_value;show_legend;show_title");
        for (Value_XY value : pChart.valuelist){
            pWriter.println("value_xy;" + value.getTitle() + ";" + value.getX_value() + ";" + value.getY_value() + ";" +
                    String.format("#%06X", (0xFFFFFF & value.getColor())) + ";" + value.getShow_value_above_bar() + ";" +
                    value.getShow_value_in_legend() + ";" + value.getShow_title());
        }
    }

    ///GETTER AND SETTER
    public static boolean isNeedProForImport() {
        // Returns the flag unchanged; reading it does not reset it.
        Log.d("Chartmaker", "GET - ExportImportManager.NEED_PRO_FOR_IMPORT: " + NEED_PRO_FOR_IMPORT + "...");
        return NEED_PRO_FOR_IMPORT;
    }
    public static void setNeedProForImport(boolean pNeedProForImport) {
        NEED_PRO_FOR_IMPORT = pNeedProForImport;
        Log.d("Chartmaker", "SET - ExportImportManager.NEED_PRO_FOR_IMPORT: " + NEED_PRO_FOR_IMPORT + "...");
    }
    /**
     * CURRENT_MODE starts at 4, which matches none of the MODE_ constants, so until setCurrentMode
     * runs no log line is written and 4 is returned; the checks below only log.
     */
    public static int getCurrentMode() {
        if (CURRENT_MODE == MODE_EXPORT){
            Log.d("Chartmaker", "GET - ExportImportManager.MODE_EXPORT: MODE_EXPORT...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_CHART){
            Log.d("Chartmaker", "GET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_CHART...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_DATA){
            Log.d("Chartmaker", "GET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_DATA...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_DATA_TO_CHART){
            Log.d("Chartmaker", "GET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_DATA_TO_CHART...");
        }
        return CURRENT_MODE;
    }
    public static void setCurrentMode(int pCurrentMode) {
        // Any int is stored; a value outside the four MODE_ constants is kept silently, with no
        // log line.
        CURRENT_MODE = pCurrentMode;

        if (CURRENT_MODE == MODE_EXPORT){
            Log.d("Chartmaker", "SET - ExportImportManager.MODE_EXPORT: MODE_EXPORT...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_CHART){
            Log.d("Chartmaker", "SET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_CHART...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_DATA){
            Log.d("Chartmaker", "SET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_DATA...");
        }
        else if (CURRENT_MODE == MODE_IMPORT_DATA_TO_CHART){
            Log.d("Chartmaker", "SET - ExportImportManager.MODE_EXPORT: MODE_IMPORT_DATA_TO_CHART...");
        }
    }

    /**
     * Compares each list size against a Meta limit plus one and only ever sets the flag to true.
     * If PRO_VALUE_BAR were 5, a bar chart with 7 values would raise the flag and one with 6 would
     * not.
     */
    public static void checkProNeeded(Chart_Master pChart){
        if (pChart instanceof Chart_Pie) {
            if (((Chart_Pie) pChart).getValuelist().size() > Meta.PRO_VALUE_PIE + 1)
                ExportImportManager.setNeedProForImport(true);
        } else if (pChart instanceof Chart_Bar) {
            if (((Chart_Bar) pChart).valuelist.size() > Meta.PRO_VALUE_BAR + 1)
                ExportImportManager.setNeedProForImport(true);
        } else if (pChart instanceof Chart_Line) {
            Chart_Line lineChart = ((Chart_Line) pChart);
            // Too many datasets settles it at once; only when the dataset count is within its
            // limit is each dataset's value count checked, and any one dataset over its limit
            // raises the flag.
            if (lineChart.datasetlist.size() > Meta.PRO_DATASET_LINE + 1) {
                ExportImportManager.setNeedProForImport(true);
            } else {
                for (int i = 0; i < lineChart.datasetlist.size(); i++) {
                    if (lineChart.datasetlist.get(i).valuelist.size() > Meta.PRO_VALUE_LINE + 1)
                        ExportImportManager.setNeedProForImport(true);
                }
            }
        } else if (pChart instanceof Chart_Radar) {
            Chart_Radar radarChart = ((Chart_Radar) pChart);
            if (radarChart.datasetlist.size() > Meta.PRO_DATASET_RADAR + 1) {
                ExportImportManager.setNeedProForImport(true);
            } else {
                for (int i = 0; i < radarChart.datasetlist.size(); i++) {
                    if (radarChart.datasetlist.get(i).valuelist.size() > Meta.PRO_VALUE_RADAR + 1)
                        ExportImportManager.setNeedProForImport(true);
                }
            }
        } else if (pChart instanceof Chart_Bubble) {
            if (((Chart_Bubble) pChart).valuelist.size() > Meta.PRO_VALUE_BUBBLE+ 1)
                ExportImportManager.setNeedProForImport(true);
        } else if (pChart instanceof Chart_XY) {
            if (((Chart_XY) pChart).valuelist.size() > Meta.PRO_VALUE_XY + 1)
                ExportImportManager.setNeedProForImport(true);
        }
    }
}
