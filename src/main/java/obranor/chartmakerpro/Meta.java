/*
 * Holds app-wide state in static fields that all activities share: the active chart list, the
 * trash list, the chosen folder and the objects currently being edited. onCreate stores the
 * application context and loads both lists before anything reads them, then sorts chart_list and
 * seeds an example pie chart when no active chart was loaded. Adding, deleting, restoring and
 * copying charts change the in-memory lists and write or remove the matching per-chart files
 * through SpeicherLadeManager in the same call, so list and files stay paired. Order numbers name
 * those files and let widgets find a chart; copies take one above every number in either list.
 */
package obranor.chartmakerpro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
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
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Extends MultiDexApplication, so the system creates one instance per process and calls its
 * onCreate before any activity or widget receiver of the app runs.
 */
public class Meta extends MultiDexApplication{
    //In diesem Beehälter können Objekte und Variablen hinterlegt werden, die von allen Activities erreicht werden können
    //Abweichung von der OOP, die klare Schnittstellen definiert... stattdessen Monolith

    public static final String LOG = "Chartmaker";

    //Folder
    public static final int FOLDER_MAIN = -1;

    //Chartarten
    public static final int BAR = 0;
    public static final int PIE = 1;
    public static final int LINE = 2;
    public static final int BUBBLE = 3;
    public static final int RADAR = 4;
    /**
     * FOLDER entries live in chart_list next to real charts; deleteChart drops them without a
     * trash copy and getChartsForWidgetConfiguration leaves them out.
     */
    public static final int FOLDER = 5;
    public static final int XY = 6;

    //Achsenparameter
    public static final int SCALE_ZERO = 0;
    public static final int SCALE_AUTOMATIC = 1;
    public static final int SCALE_CUSTOM = 2;

    //Globale Nutzen:
    private static Context mContext;

    //Werte, die zwischen Activities hin- und hergeschoben werden
    public static Chart_Master chart_chosen;
    public static Value_Bar bar_value_chosen;
    public static Value_Pie pie_value_chosen;
    public static Value_Line line_value_chosen;
    public static Value_Bubble bubble_value_chosen;
    public static Dataset_Line line_dataset_chosen;
    public static Value_Radar radar_value_chosen;
    public static Dataset_Radar radar_dataset_chosen;
    public static Value_XY xy_value_chosen;
    public static int radar_childposition_clicked;
    public static int bar_limitline_chosen;
    public static int bubble_limitline_chosen;
    public static int line_limitline_chosen;
    public static int xy_limitline_chosen;

    /**
     * Set true by checkProVersion, either at once from the stored marker file or later from the
     * billing callback; it starts false in every new process.
     */
    public static Boolean PROVERSION = false;
    public static Boolean TESTMODE = false;

    /**
     * verifyStoragePermissions requests both permissions together, and REQUEST_EXTERNAL_STORAGE is
     * the code the activity gets back with the permission result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    //Limits Freeversion
    public static int PRO_VALUE_BAR = 8;
    public static int PRO_VALUE_PIE= 6;
    public static int PRO_VALUE_LINE = 10;
    public static int PRO_VALUE_RADAR = 8;
    public static int PRO_VALUE_BUBBLE = 8;
    public static int PRO_VALUE_XY = 10;
    public static int PRO_DATASET_LINE = 2;
    public static int PRO_DATASET_RADAR = 2;
    public static Boolean Sharemode = false;

    //Welches Chart wird gerade erbeitet, bzw. erzeugt
    public static Boolean chart_createmode = false;
    //Liste aller Charts
    public static ArrayList<Chart_Master> chart_list = new ArrayList<>();
    //Liste aller Charts im Papierkorb
    public static ArrayList<Chart_Master> deleted_chart_list = new ArrayList<>();

    /**
     * Folder whose charts getChartsForDisplay returns; FOLDER_MAIN (-1) selects charts at top
     * level, and onCreate resets it there on every start.
     */
    public static int folder_chosen = FOLDER_MAIN;

    public static boolean nightmode = false;

    //In-App:
    public static final String ITEM_SKU_PROVERSION = "obranor.chartmakerpro.proversion";
    // The Google Play licence public key
    //Kann in den Einstellungen des Entwickleraccounts bei Google gefunden werden...
    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * mContext must be set first, because the loaders receive getContext() and the static add and
     * save methods use mContext.
     */
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // Both lists are loaded before chart_list is sorted or checked for emptiness, since those
        // steps act on the loaded data.
        SpeicherLadeManager.completeLoadActiveCharts(getContext());
        SpeicherLadeManager.completeLoadDeletedCharts(getContext());
        Log.d(LOG,"Meta  Chart List size: "+chart_list.size());
        Log.d(LOG,"Meta Deleted Chart List size: "+deleted_chart_list.size());
        Meta.sortChartList();


        folder_chosen = FOLDER_MAIN;
        // Examples are added only when no active chart was loaded; charts sitting in the trash
        // alone do not prevent them.
        if(Meta.chart_list.size()==0){
            addExamples();
        }

    }

    /**
     * If either permission is missing, both are requested; the answer arrives asynchronously in
     * the activity, so this method returns before access is granted.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Builds a new list of the charts whose folder id equals folder_chosen, sorted by
     * Chart_Master's natural order; the chart objects are the same ones held in chart_list, so
     * edits to them reach the stored list.
     */
    public static ArrayList<Chart_Master> getChartsForDisplay(){
        ArrayList<Chart_Master> charts_for_display =  new ArrayList<>();
        //Wenn nur Charts angezeigt werden sollen, die im ausgewählten Folder liegen...
        for (int i = 0; i < chart_list.size(); i++){
            if(chart_list.get(i).getMfolder()==folder_chosen){
                charts_for_display.add(chart_list.get(i));
            }
        }
        Collections.sort(charts_for_display);

        return charts_for_display;
    }

    /**
     * Collects every non-folder chart from all folders, so a widget can be tied to a chart
     * wherever it is filed; the result is a new sorted list.
     */
    public static ArrayList<Chart_Master> getChartsForWidgetConfiguration(){
        ArrayList<Chart_Master> charts_for_display =  new ArrayList<>();
        for (int i = 0; i < chart_list.size(); i++){
                if(chart_list.get(i).chart_type!=Meta.FOLDER){
                    charts_for_display.add(chart_list.get(i));
                }

        }
        Collections.sort(charts_for_display);

        return charts_for_display;
    }


    /**
     * Returns the live trash list itself, not a copy, so callers that change it change Meta's
     * state.
     */
    public static ArrayList<Chart_Master> getChartsForTrashbin(){
        Log.d(LOG,"Meta - getChartsForTrashbin called. Size deleted_chart_list: "+deleted_chart_list.size());
        return deleted_chart_list;

    }

    /**
     * Sorts chart_list in place by Chart_Master's natural order; onCreate calls it once after
     * loading.
     */
    public static void sortChartList(){
        Collections.sort(chart_list);
        System.out.println("Chartlist sorted");
    }

    /**
     * Returns the largest order number in either list, or 0 when both are empty. Example: active
     * charts 3 and 7 with a trashed chart 9 give 9, so copyChart hands out 10.
     */
    public static int getHighestOrderNumber() {
        int max_number = 0;
        for (int i = 0; i < chart_list.size();i++){
            if(max_number<chart_list.get(i).order_number){
                max_number = chart_list.get(i).order_number;
            }
        }
        // Trashed charts keep their number and file name, so a new chart must not take it.
        for (int i = 0; i < deleted_chart_list.size();i++){
            if(max_number<deleted_chart_list.get(i).order_number){
                max_number = deleted_chart_list.get(i).order_number;
            }
        }
        System.out.println("Highest Number is: "+max_number);
        return max_number;
    }

    /**
     * Builds a new chart of the requested type, appends it to chart_list, saves it at once and
     * optionally shows a toast. chart_type must be one of BAR, LINE, PIE, BUBBLE, RADAR, FOLDER or
     * XY; the chart is returned so callers can keep editing it.
     */
    public static Chart_Master addChart(String title, String description, int chart_type, Boolean toast){
        Chart_Master chart_to_save = null;
        Log.d(LOG,"Meta - addChart called: Title "+title+" Charttype "+chart_type);

        switch (chart_type){
            case BAR: chart_to_save= new Chart_Bar(title,description,true);
                break;
            case LINE: chart_to_save=new Chart_Line(title,description,true);
                break;
            // Only the pie chart gets neuberechnen right after construction; addExamples calls it
            // again after replacing the values.
            case PIE: chart_to_save=new Chart_Pie(title,description,true);
                ((Chart_Pie) chart_to_save).neuberechnen();
                break;
            case BUBBLE: chart_to_save=new Chart_Bubble(title,description,true);
                break;
            case RADAR: chart_to_save=new Chart_Radar(title,description,true);
                break;
            case FOLDER: chart_to_save = new Chart_Folder(title,description);
                break;
            case XY: chart_to_save=new Chart_XY(title,description, true);
                break;
            default:
                break;
        }

        Log.d(LOG,"Sorting Priority of newly added chart is "+chart_to_save.getSorting_priority());
        chart_list.add(chart_to_save);
        // The last element is the chart just appended, so this writes the new chart's file.
        SpeicherLadeManager.saveChart(mContext,chart_list.get(chart_list.size()-1));

        // With toast true, folders get their own message and every other type the generic added
        // message; with false nothing is shown, as in addExamples.
        if(toast== true && chart_type!=FOLDER) {
            Toast.makeText(mContext, mContext.getString(R.string.object_added), Toast.LENGTH_SHORT).show();
        }
        else if(toast== true && chart_type==FOLDER) {
            Toast.makeText(mContext, mContext.getString(R.string.folder_added), Toast.LENGTH_SHORT).show();
        }
    return chart_to_save;
    }

    /**
     * Adds an already built chart as it stands, keeping its order number, folder and priority,
     * then saves it and shows the same toasts as the other overload.
     */
    public static void addChart(Chart_Master chart_to_save, boolean toast){
        Log.d(LOG,"Meta - addChart Predefined called: Title "+chart_to_save.title+" Charttype "+chart_to_save.chart_type);

        chart_list.add(chart_to_save);
        SpeicherLadeManager.saveChart(mContext,chart_list.get(chart_list.size()-1));

        if(toast== true && chart_to_save.chart_type!=FOLDER) {
            Toast.makeText(mContext, mContext.getString(R.string.object_added), Toast.LENGTH_SHORT).show();
        }
        else if(toast== true && chart_to_save.chart_type==FOLDER) {
            Toast.makeText(mContext, mContext.getString(R.string.folder_added), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Removes the chart from chart_list and deletes its file named save_prefix_order_number.
     * Non-folder charts then move to the trash list and get a trash file; folders are dropped with
     * no trash copy.
     */
    public static void deleteChart(Chart_Master chart_to_delete) {
        Log.d(LOG,"Meta: " + "deleteChart called " + chart_to_delete.save_prefix+"_"+chart_to_delete.order_number);

        chart_list.remove(chart_to_delete);
       mContext.deleteFile(chart_to_delete.save_prefix + "_" + chart_to_delete.order_number);
        // Only the folder entry itself is handled; this method does not touch charts that name it
        // as their folder.
        if(chart_to_delete.chart_type!=FOLDER) {
            deleted_chart_list.add(chart_to_delete);
            SpeicherLadeManager.saveDeletedChart(mContext, deleted_chart_list.get(deleted_chart_list.size() - 1));
        }
        Log.d(LOG,"Meta: "+"deleteChart Deleted ChartList has number values: "+deleted_chart_list.size());
    }

    /**
     * Reverses deleteChart: drops the trash entry and its DELETED_PREFIX file, then returns the
     * chart to top level with its order number unchanged, so its old file name and any widget link
     * by order number stay valid.
     */
    public static void restoreChartFromTrashBin(Chart_Master chart_to_restore){
        Log.d(LOG,"Meta: "+"restoreChartFromTrashBin called "+SpeicherLadeManager.DELETED_PREFIX+"_"+ chart_to_restore.save_prefix+"_"+ chart_to_restore.order_number);
        deleted_chart_list.remove(chart_to_restore);
        Meta.getContext().deleteFile(SpeicherLadeManager.DELETED_PREFIX+"_"+chart_to_restore.save_prefix+"_"+ chart_to_restore.order_number);
        chart_to_restore.setMfolder(FOLDER_MAIN);
        chart_to_restore.setSorting_priority(9999); //Wird ganz hinten einsortiert
        Log.d(LOG,"Folder of restorechart: "+chart_to_restore.getMfolder());
        Log.d(LOG,"Ordernumber of restorechart: "+chart_to_restore.order_number);
        Log.d(LOG,"Sortingpriority of restorechart: "+chart_to_restore.getSorting_priority());
        //Wenn keine Datei erzeugt wird, ist es spätestens beim nächsten Neustart weg
        Meta.chart_list.add(chart_to_restore);
        SpeicherLadeManager.saveChart(mContext,chart_to_restore);
        Toast.makeText(getContext(),getContext().getString(R.string.chart_restored_to_main), Toast.LENGTH_SHORT).show();
    }


    /**
     * Makes a deep copy by writing the chart through Java serialization and reading it back, so
     * the copy shares no nested objects with the source; the chart and everything it references
     * must be Serializable.
     */
    public static void copyChart(Chart_Master chart_to_copy){
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(chart_to_copy);
            oos.flush();
            oos.close();
            baos.close();

            byte[] byteData = baos.toByteArray();

            ByteArrayInputStream bais = new ByteArrayInputStream(byteData);
            Object chart_clone = new ObjectInputStream(bais).readObject();

            //Ordernumber via Meta.getHighestOrderNumber aktualisieren
            ((Chart_Master)chart_clone).order_number = Meta.getHighestOrderNumber()+1;
            ((Chart_Master)chart_clone).setSorting_priority(9999);

            // The clone keeps the source's title and folder; only the order number and sorting
            // priority change, so it is saved to its own file beside the original.
            chart_list.add((Chart_Master)chart_clone);
           SpeicherLadeManager.saveChart(mContext,chart_list.get(chart_list.size() - 1));

            Toast.makeText(mContext,mContext.getString(R.string.object_copy), Toast.LENGTH_SHORT).show();


        } catch(Exception e) {
            // Any failure in serialization, copying or saving is only printed; if it happens
            // before the add, chart_list is unchanged and no toast appears.
            e.printStackTrace();

        }

    }

    /**
     * Formats the calendar as day.month.year with two-digit day and month; Calendar.MONTH is
     * zero-based, hence the +1. Example: day 5 with MONTH 2 becomes 05.03 followed by the year.
     */
    public static String getDateString(GregorianCalendar c){
        int day_int= c.get(Calendar.DAY_OF_MONTH);
        String day_as_string = day_int+"";
        if (day_int<=9){ day_as_string="0"+day_int; }

        int month_int= c.get(Calendar.MONTH)+1;
        String month_as_string = month_int+"";
        if (month_int<=9){
            month_as_string="0"+month_int;
        }
        int year = c.get(Calendar.YEAR);

        String datestring = day_as_string+"."+month_as_string+"."+year;

        return datestring;
    }


    /**
     * Rounds half up to decimal_places digits. Going through Float.toString rounds the printed
     * decimal form instead of the float's exact binary value, e.g. 2.345f with 2 places becomes
     * 2.35; the result is converted back to the nearest float.
     */
    public static float roundfloat(float number, int decimal_places){
        BigDecimal bd = new BigDecimal(Float.toString(number));
        bd = bd.setScale(decimal_places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext(){
        return mContext;
    }



    /**
     * Seeds a sample pie chart. It relies on chart_list being empty beforehand, so the chart from
     * addChart sits at index 0; removing the first value three times needs at least three values
     * from the constructor. Three sample slices with the first JOYFUL_COLORS follow, then a
     * recalculation and a second save, since the first save happened before these edits.
     */
    private void addExamples() {

        addChart(getString(R.string.example_chart), getString(R.string.example_reasons),
                PIE,false);
        ((Chart_Pie) chart_list.get(0)).getValuelist().remove(((Chart_Pie) chart_list.get(0)).getValuelist().get(0));
        ((Chart_Pie) chart_list.get(0)).getValuelist().remove(((Chart_Pie) chart_list.get(0)).getValuelist().get(0));
        ((Chart_Pie) chart_list.get(0)).getValuelist().remove(((Chart_Pie) chart_list.get(0)).getValuelist().get(0));

        ((Chart_Pie) chart_list.get(0)).getValuelist().add(new Value_Pie(getString(R.string.example_value1), 50f, ColorTemplate.JOYFUL_COLORS[0],((Chart_Pie) chart_list.get(0))));
        ((Chart_Pie) chart_list.get(0)).getValuelist().add(new Value_Pie(getString(R.string.example_value2), 40f, ColorTemplate.JOYFUL_COLORS[1],((Chart_Pie) chart_list.get(0))));
        ((Chart_Pie) chart_list.get(0)).getValuelist().add(new Value_Pie(getString(R.string.example_value3), 65f, ColorTemplate.JOYFUL_COLORS[2],((Chart_Pie) chart_list.get(0))));

        ((Chart_Pie) chart_list.get(0)).neuberechnen();
        SpeicherLadeManager.saveChart(mContext, chart_list.get(0));

    }


    /**
     * Returns true at once when the marker file proversion exists. Otherwise it starts an
     * asynchronous billing query and returns whatever PROVERSION holds before any answer arrives;
     * a found purchase sets the flag and writes the marker later, so the next call succeeds from
     * the file.
     */
    public static boolean checkProVersion(){
        Log.d(LOG,"checkProVersion() wurde aufgerufen...");
        if(DataManager.existFile(getContext(),"proversion")){
            PROVERSION = true;
            Log.d(LOG,"Proversion wurde auf True gesetzt...");
        }else{
            Log.d(LOG,"Datei: Proversion NICHT gefunden");
            //Make some API-Calls to check for In-App-Purchases
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Log.d(LOG,"onPurchasesUpdated aufgerufen");
                }
            };


            BillingClient billingClient = BillingClient.newBuilder(getContext())
                    .setListener(purchasesUpdatedListener).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Purchases are queried only after a successful connection; any other setup
                    // result, or a disconnect, leaves PROVERSION as it was.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        Log.d(LOG,"onBillingSetupFinished aufgerufen");
                        PurchasesResponseListener listener = new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                Log.d(LOG,"onQueryPurchasesResponse aufgerufen: Number of found purchases - "+list.size());
                                    for (Purchase p: list) {
                                        // Only the first SKU of each purchase is compared,
                                        // case-insensitively, and only purchases in state
                                        // PURCHASED count, so pending ones do not unlock.
                                        if(p.getSkus().get(0)!=null){
                                            if(p.getSkus().get(0).equalsIgnoreCase(ITEM_SKU_PROVERSION)
                                                    && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                PROVERSION=true;
                                                // The marker file lets later calls skip the billing
                                                // query entirely.
                                                DataManager.dateiSpeichernIntern(getContext(),"proversion","proversion");
                                                Log.d(LOG,"File gespeichert: Proversion");
                                                Toast toast = Toast.makeText(getContext(),"Pro-Version aktiv", Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        }
                                    }
                            }
                        };
                        // INAPP queries one-time product purchases, not subscriptions.
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,listener);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(LOG,"onBillingServiceDisconnected aufgerufen");
                }
            });
        }
    return PROVERSION;
    }

    /**
     * Linear search of active charts only, returning the first match; charts in the trash are not
     * found, so widgets pointing to them get null.
     */
    public static Chart_Master getChartbyOrdernumber(int order_number) {
        Log.d(LOG,"Meta: getChartbyOrdernumber called: "+order_number);
        //Find the chart with the given order number
        for (int i = 0; i < chart_list.size(); i++) {
            if (chart_list.get(i).order_number == order_number) {
                Log.d(LOG,"Meta: getChartbyOrdernumber: Chart found "+chart_list.get(i).save_prefix+" Title: "+chart_list.get(i).title);
                return chart_list.get(i);
            }
        }

        Log.d(LOG,"Meta: getChartbyOrdernumber: No Chart found - returning null");
        //Nothing found
        return null;
    }

}
