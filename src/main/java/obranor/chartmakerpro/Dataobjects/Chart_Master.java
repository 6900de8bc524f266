package obranor.chartmakerpro.Dataobjects;

import android.content.Context;

import java.io.Serializable;
import java.util.GregorianCalendar;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Master class that all Chartobjects should inherit from
 *
 *  Has important general information that are shared by all charts
 */
public class Chart_Master implements Comparable, Serializable {
    /**
     * Changing this value makes previously serialized Chart_Master data fail to deserialize.
     */
    static final long serialVersionUID = 4L;

    // Variables shared by all charts
    public String title = "";
    public String description = "";
    public int chart_type; //Type of the chart
    public String save_prefix; //prefix for saving ChartObject in objects directory of the app
    private int sorting_priority = 0; //Manual sorting position, compared in compareTo
    private int mfolder = -1; //ChartFolder number that the chart is currently assigned to
    public int order_number; //Ordernumber representing the count that the chart was created

    public GregorianCalendar create_date;
    public GregorianCalendar last_modified;

    public Chart_Master(){

    }

    public Chart_Master(String title, String description) {
        this.title = title;
        this.description = description;
        // Numbers grow with creation: one above the highest order number at the moment of
        // construction.
        order_number = Meta.getHighestOrderNumber() + 1;
        create_date = new GregorianCalendar();
        last_modified = new GregorianCalendar();
        // A new chart lands in whichever folder is currently chosen.
        mfolder = Meta.folder_chosen;

        // Give the new Chart a very high sorting priority
        this.sorting_priority = 9999;
    }

    /*
    For sorting of Chartlist array. Sorting defined by sorting_priority value
     */
    @Override
    public int compareTo(Object o) {
        // The argument must be a Chart_Master, otherwise the cast throws ClassCastException.
        int compareSortingPriority =((Chart_Master) o).getSorting_priority();

        // Ascending by sorting_priority, so a new chart at 9999 sorts after charts with lower
        // manual positions.
        return  this.getSorting_priority() - compareSortingPriority;
    }

    public int getMfolder() {
        // The getter writes -1 back into the field, so reading can change stored state.
        if(mfolder == 0) mfolder = -1; //0 is not a valid folder number - a chart without a ChartFolder is assigned to -1
        return mfolder;
    }

    public void setMfolder(int mfolder) {
        // Save chart after folder change
        this.mfolder = mfolder;
        // Every folder change is persisted immediately.
        SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    public int getSorting_priority() {
        return sorting_priority;
    }

    public void setSorting_priority(int sorting_priority) {
        this.sorting_priority = sorting_priority;
    }

    @Override
    public String toString() {
        // The raw field is printed before getMfolder() runs, so a stored 0 appears as "mFolder: 0
        // getmFolder(): -1".
        return save_prefix + "\nCharttitle: "+title+" Chartdescription: "+description + " Charttype: " + chart_type + " Ordernumber: "+ order_number + " Sortingpriority: "+sorting_priority + " mFolder: " + mfolder + " getmFolder(): " + getMfolder();
    }

    /**
     * Returns the name of the file for exporting the specific ChartObject
     */
    public String getNameforExport(){
        // For example, save_prefix "chart_pie" and title "Sales" give "chart_pie_Sales".
        return save_prefix+"_"+title;
    }

    public void setLastModified(){
        this.last_modified = new GregorianCalendar();
    }

    public String getChartName(){
        Context ctx = Meta.getContext();
       // Type codes 0 to 6 map to names; any other value falls back to "Chart".
       switch (chart_type){
           case Meta.BAR: return ctx.getString(R.string.chart_bar);
           case Meta.PIE: return ctx.getString(R.string.chart_pie);
           case Meta.LINE: return ctx.getString(R.string.chart_line);
           case Meta.BUBBLE: return ctx.getString(R.string.chart_bubble);
           case Meta.RADAR: return ctx.getString(R.string.chart_radar);
           case Meta.FOLDER: return ctx.getString(R.string.chart_folder);
           case Meta.XY: return ctx.getString(R.string.chart_xy);
       }
       return "Chart";
    }
}
