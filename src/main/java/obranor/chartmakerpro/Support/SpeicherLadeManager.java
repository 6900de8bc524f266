/*
 * Persists charts as individual files in the app's internal files directory and rebuilds the
 * shared lists in Meta from them. A chart is written under its save_prefix and order_number.
 * Moving it to the trash writes it again under the same name preceded by DELETED_PREFIX, so that
 * one name fragment decides which list a file belongs to. The two loaders scan the directory and
 * route each file by substrings of its name. The purge methods delete files and clear the matching
 * Meta lists so memory and storage agree, and deleteStorage additionally restarts the app.
 */
package obranor.chartmakerpro.Support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Meta;

/**
 * Speichern und laden von Dateien
 */
public class SpeicherLadeManager {
    /**
     * Name fragment marking a trashed chart; the loaders and removeAllFromTrashbin test for it
     * with contains, so it is matched anywhere in a file name, not only at the start.
     */
    public static String DELETED_PREFIX = "deleted_chart";

    /**
     * Writes the chart under the name save_prefix + "_" + order_number, for example "P_4" for
     * save_prefix "P" and order_number 4. Saving again with the same two values targets the same
     * name, so the order number is what keeps two charts with one prefix apart.
     */
    public static void saveChart(Context context, Chart_Master chart) {
        // The modification stamp is set before writing so the stored copy carries it.
        chart.setLastModified();

        // Speichern
        DataManager.dateiSpeichernIntern(context, chart, chart.save_prefix +"_"+
                chart.order_number);
        Log.d("Chartmaker", "CHART SAVED: " + chart.save_prefix + "_" + chart.order_number);
    }

    /**
     * Stores the chart under DELETED_PREFIX + "_" + the regular name, e.g. "deleted_chart_P_4" for
     * the example above. completeLoadDeletedCharts picks such names up and
     * completeLoadActiveCharts skips them. The file under the plain name is not touched here.
     */
    public static void saveDeletedChart(Context context, Chart_Master chart) {
        chart.setLastModified();

        // Speichern
        DataManager.dateiSpeichernIntern(context, chart, DELETED_PREFIX + "_" + chart.save_prefix
                + "_" + chart.order_number);
        Log.d("Chartmaker", "DELETED CHART SAVED: " + chart.save_prefix + "_" + chart.order_number);
    }

    /**
     * Deletes every file in the internal files directory whose name contains DELETED_PREFIX, then
     * empties Meta.deleted_chart_list so the trash view matches storage. It relies on
     * Meta.getContext() instead of a passed Context.
     */
    public static void removeAllFromTrashbin() {
        //Alle Daten aus dem Internen Speicher des telefons laden
        File f = Meta.getContext().getFilesDir();
        File file[] = f.listFiles();

        // listFiles returns null when the directory cannot be listed; the loop is skipped then,
        // but the in-memory list below is still cleared.
        if (file != null) {
            // Wenn sich Dateien im internen Speicher befinden
            for (File aFile : file) {
                if (aFile.getName().contains(DELETED_PREFIX)) {
                    // Wenn es sich um einen gelöschten Chart handelt
                    Meta.getContext().deleteFile(aFile.getName());
                    Log.d("Chartmaker", "File removed from trashbin: " + aFile.getName());
                }
            }
        }
        Meta.deleted_chart_list.clear();
    }

    /**
     * Wipes every file in internal storage, whether active, trashed or other, empties both chart
     * lists and then ends the process and relaunches it at Activity_Start.
     */
    public static void deleteStorage() {
        // Delete Storage Files
        //Alle Daten aus dem Internen Speicher des telefons laden
        File f = Meta.getContext().getFilesDir();
        File file[] = f.listFiles();

        if (file != null) {
            // Wenn sich Dateien im internen Speicher befinden
            for (File aFile : file) {
                // There is no name filter here, so any other file the app keeps in this directory
                // is removed as well.
                Meta.getContext().deleteFile(aFile.getName());
                Log.d("Chartmaker", "File removed from storage: " + aFile.getName());
            }
        }
        Meta.deleted_chart_list.clear();
        Meta.chart_list.clear();

        // Restart App
        Intent mStartActivity = new Intent(Meta.getContext(), Activity_Start.class);
        // Request code for the PendingIntent; with FLAG_CANCEL_CURRENT any pending intent already
        // registered under this code for an equal intent is cancelled and replaced.
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(Meta.getContext(),
                mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)Meta.getContext().
                getSystemService(Context.ALARM_SERVICE);
        // The alarm fires on wall-clock time 100 ms from now. It has to be registered before
        // System.exit, because the system keeps the alarm after the process ends and uses it to
        // start Activity_Start again.
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 100, mPendingIntent);
        // Ends the process immediately, so static state such as the Meta lists is discarded and
        // rebuilt on the next start; nothing after this call runs.
        System.exit(0);
    }

    /**
     * Rebuilds Meta.chart_list from every file whose name contains one of the seven chart prefixes
     * and does not contain DELETED_PREFIX. Each loaded object is cast to the type its prefix
     * names.
     */
    public static void completeLoadActiveCharts(Context context) {
        // Clearing first lets the method be called repeatedly without duplicating entries; on
        // return the list holds only what was loaded in this pass.
        Meta.chart_list.clear();

        //Alle Daten aus dem Internen Speicher des Telefons laden
        File f1 = context.getFilesDir();
        File file[] = f1.listFiles();

        // Files are visited in the order listFiles returns them, which File does not guarantee to
        // be sorted, so the list order follows that rather than order_number.
        for (int i = 0; i < file.length; i++) {
            Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 1. Checking match for file: " + file[i].getName());
            boolean match_found = false;
            Chart_Master tmpListItem = null;

            // The branches are tested in a fixed order and the first prefix found anywhere in the
            // name wins, so a name containing two prefixes is loaded as the earlier type. If the
            // stored object is not of that type, the cast throws ClassCastException.
            String file_name = file[i].getName();
            // Chart-Typ aus Dateinamen extrahieren
            if (file_name.contains(Chart_Bar.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Bar-Chart handelt
                tmpListItem = (Chart_Bar) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is Bar-Chart");
            } else if (file_name.contains(Chart_Bubble.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Bubble-Chart handelt
                tmpListItem = (Chart_Bubble) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is Bubble-Chart");
            } else if (file_name.contains(Chart_Line.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Line-Chart handelt
                tmpListItem = (Chart_Line) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is Line-Chart");
            } else if (file_name.contains(Chart_Pie.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Pie-Chart handelt
                tmpListItem = (Chart_Pie) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is Pie-Chart");
            } else if (file_name.contains(Chart_Radar.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Radar-Chart handelt
                tmpListItem = (Chart_Radar) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is Radar-Chart");
            } else if (file_name.contains(Chart_Folder.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Ordner handelt
                tmpListItem = (Chart_Folder) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is a Folder");
            } else if (file_name.contains(Chart_XY.PREFIX) && !file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen XY-Chart handelt
                tmpListItem = (Chart_XY) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. File is a XY-Chart");
            } else {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 2. No Match found for: " + file_name);
            }

            // A matched file whose load returned null is logged as a failure and left out, and the
            // loop goes on with the remaining files.
            if (match_found && tmpListItem != null) {
                // Daten importiern -> Erfolgreich
                Meta.chart_list.add(tmpListItem);
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 3. Chart laden " + tmpListItem.save_prefix + " erfolgreich");
            } else if (match_found) {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 3. Chart laden fehlgeschlagen");
            } else {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: 3. Ende ohne Lade-Versuch");
            }
        }
        Log.d("Chartmaker", "SpeicherLadeManager: completeLoadACTIVECharts: Ende\n--------------------------------------------------------------");
    }

    /**
     * Counterpart of completeLoadActiveCharts for the trash. It uses the same prefix order and
     * casts, but accepts only names that do contain DELETED_PREFIX, and its results go to
     * Meta.deleted_chart_list.
     */
    public static void completeLoadDeletedCharts(Context context) {
        // Cleared first so a reload replaces rather than appends.
        Meta.deleted_chart_list.clear();

        //Alle Daten aus dem Internen Speicher des Telefons laden
        File f1 = context.getFilesDir();
        File file[] = f1.listFiles();

        for (int i = 0; i < file.length; i++) {
            Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 1. Checking match for file: " + file[i].getName());
            boolean match_found = false;
            Chart_Master tmpListItem = null;

            String file_name = file[i].getName();

            // Chart-Typ aus Dateinamen extrahieren
            if (file_name.contains(Chart_Bar.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Bar-Chart handelt
                tmpListItem = (Chart_Bar) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is Bar-Chart");
            } else if (file_name.contains(Chart_Bubble.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Bubble-Chart handelt
                tmpListItem = (Chart_Bubble) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is Bubble-Chart");
            } else if (file_name.contains(Chart_Line.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Line-Chart handelt
                tmpListItem = (Chart_Line) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is Line-Chart");
            } else if (file_name.contains(Chart_Pie.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Pie-Chart handelt
                tmpListItem = (Chart_Pie) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is Pie-Chart");
            } else if (file_name.contains(Chart_Radar.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Radar-Chart handelt
                tmpListItem = (Chart_Radar) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is Radar-Chart");
            } else if (file_name.contains(Chart_Folder.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen Ordner handelt
                tmpListItem = (Chart_Folder) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is a Folder");
            } else if (file_name.contains(Chart_XY.PREFIX) && file_name.contains(DELETED_PREFIX)) {
                // wenn es sich bei der Datei um einen XY-Chart handelt
                tmpListItem = (Chart_XY) DataManager.dateiLadenIntern(context, file[i].getName());
                match_found = true;
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. File is a XY-Chart");
            } else {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 2. No Match found for: " + file_name);
            }

            // Only non-null loads are added; a matched file that loaded as null is just logged.
            if (match_found && tmpListItem != null) {
                Meta.deleted_chart_list.add(tmpListItem);
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 3. Chart laden " + tmpListItem.save_prefix  + " erfolgreich");
            } else if (match_found) {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 3. Chart laden fehlgeschlagen");
            } else {
                Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: 3. Ende ohne Lade-Versuch");
            }
        }
        Log.d("Chartmaker", "SpeicherLadeManager: completeLoadDELETEDCharts: Ende\n--------------------------------------------------------------");
    }
}
