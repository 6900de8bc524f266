/*
 * Represents a folder entry among the charts; it keeps its own folder_chart_list, but
 * isFolderEmpty decides emptiness by scanning the global Meta.chart_list for charts whose folder
 * number equals this folder's order_number.
 */
package obranor.chartmakerpro.Dataobjects;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Chart_Folder extends Chart_Master implements Serializable {

    public static String PREFIX  = "chart_folder";
    static final long serialVersionUID = 14L;


    //Unterdiagramme:
    public ArrayList<Chart_Master> folder_chart_list;

    public Chart_Folder(String mtitle, String mdescription){
        super(mtitle,mdescription);

        //Speicherlisten erstellen
        this.folder_chart_list = new ArrayList<>();
        chart_type = Meta.FOLDER;
        this.save_prefix = PREFIX;
    }

    /**
     * Returns true when no chart in Meta.chart_list has getMfolder equal to order_number; the
     * counter only feeds the log line.
     */
    public boolean isFolderEmpty(){

        boolean isEmpty = true;
        int count_chart_in_folder = 0;

        //Unterelemente durchsuchen
        for (int i = 0 ; i < Meta.chart_list.size();i++){
            if (Meta.chart_list.get(i).getMfolder() == this.order_number){
                isEmpty = false;
                count_chart_in_folder++;
            }
        }

        Log.d("Chartmaker","Chart_Folder: isFolderEmpty called: Result: Is Empty = "+isEmpty + "  Has Items: "+count_chart_in_folder);
        return isEmpty;
    }




    @Override
    public String getChartName() {
        return Meta.getContext().getString(R.string.chart_folder);
    }



}
