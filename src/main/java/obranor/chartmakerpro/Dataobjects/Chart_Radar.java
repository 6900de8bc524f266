/*
 * Holds a radar chart's settings and its ordered list of radar datasets, edits that list, and
 * turns it into either a GraphInfo or a configured RadarChart. The constructor fills in defaults,
 * raises text sizes on large and xlarge screens, and can add two sample datasets. The add, delete
 * and copy methods change datasetlist and, when asked, save the whole chart through
 * SpeicherLadeManager. drawChart builds one RadarDataSet per active dataset and labels the axes
 * from the first dataset through the inner formatter. getChartBitmap inflates a layout, fills its
 * chart with drawChart and renders it at 1024 by 1024.
 */
package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import obranor.chartmakerpro.ConversionManager.GraphDataPoint;
import obranor.chartmakerpro.ConversionManager.GraphDataSet;
import obranor.chartmakerpro.ConversionManager.GraphInfo;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ImageUtils;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Chart_Radar  extends Chart_Master implements Serializable, ChartMakerInterfaces.Chart, ChartMakerInterfaces.MultiDatasetChart {

    /**
     * Java serialization checks this value when reading a Chart_Radar back, and copyDataset relies
     * on serialization too; a stream written under a different value fails with
     * InvalidClassException.
     */
    static final long serialVersionUID = 6L;

    /**
     * The constructor copies this into save_prefix, so changing it affects only charts built
     * afterwards.
     */
    public static String PREFIX = "chart_radar";
    float sum_weight;


    /**
     * Kept as Integer so it can be null; drawChart reads it through getBackground_color, which
     * substitutes white for null.
     */
    private Integer background_color;

    public double dummy5;
    public double dummy6;
    public double dummy7;
    public double dummy8;
    /**
     * Defaults to 3 and reaches GraphInfo as the number of legend entries per row.
     */
    public int legend_count;
    public Boolean percent_values;
    public Boolean drawhole_enabled;
    public Boolean drawcentertext_enabled;
    public Boolean xaxis_activated;
    public Boolean yaxis_activated;
    public Boolean dummy11;
    public Boolean dummy12;
    public Boolean limitline_1_activated;
    public Boolean limitline_2_activated;
    public int limitline_1_height;
    public int limitline_2_height;
    public String limitline_1_text;
    public String limitline_2_text;
    public String dummy15;
    public String dummy16;
    public int tester;
    /**
     * Used twice: as the x-axis label size in drawChart and as the value text size in
     * getGraphInfo.
     */
    public int textsize_xaxis;
    public int textsize_legend;
    public int textsize_description;
    public int textcolor_legend;
    public int textcolor_description;
    /**
     * Order matters: index 0 supplies the axis labels, and ds_index in addValue and deleteValue is
     * a position in this list.
     */
    public ArrayList<Dataset_Radar> datasetlist;

    /**
     * Meta.getContext() must already return a context here, because it is read for screen size
     * and, with addTestData, for colours.
     */
    public Chart_Radar(String title, String description, boolean addTestData) {
        super(title, description);
        percent_values = true;
        drawhole_enabled = true;
        drawcentertext_enabled = true;
        xaxis_activated = true;
        yaxis_activated = true;
        dummy15 = "";
        dummy16 = "";
        textsize_legend = 12;
        textsize_description = 12;
        limitline_1_text = "";
        limitline_2_text = "";
        legend_count = 3;
        textsize_xaxis = 12;
        background_color = Color.WHITE;
        datasetlist = new ArrayList<Dataset_Radar>();
        sum_weight = 0.0f;
        this.chart_type = Meta.RADAR;
        this.save_prefix = PREFIX;
        this.textcolor_legend = Color.BLACK;
        this.textcolor_description = Color.BLACK;

        // Je nach Screensize unterschiedliche Standardwerte für Textgrößen
        if ((Meta.getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class; only
            // LARGE and XLARGE change sizes, so small and normal screens keep 12.
            textsize_legend = 15;
            textsize_description = 17;
            textsize_xaxis = 15;
            Log.d("Chartmaker", "Screensize Large erkannt");
        } else if ((Meta.getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textsize_legend = 17;
            textsize_description = 20;
            textsize_xaxis = 15;
            Log.d("Chartmaker", "Screensize XLarge erkannt");
        }

        // create initial datasets only if requested
        if (addTestData == true) {

            // Two sample datasets share the title "Test" and differ only in colour; addTestData is
            // passed on so each can create its own sample values.
            this.datasetlist.add(new Dataset_Radar("Test", Meta.getContext().getResources().getColor(R.color.green_3), addTestData));
            this.datasetlist.add(new Dataset_Radar("Test", Meta.getContext().getResources().getColor(R.color.red_3), addTestData));
        }


    }


    @Override
    public void addDataSet(ChartMakerInterfaces.ChartDataSet ds, boolean save) {
        // The size is logged before the add, so the message shows the old count.
        Log.d("Chartmaker", "Chart_Radar - addDataSet called: " + this.title + " has now " + this.datasetlist.size() + " datasets");
        // Any ChartDataSet that is not a Dataset_Radar throws ClassCastException here and nothing
        // is added.
        this.datasetlist.add((Dataset_Radar) ds);
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void deleteDataSet(ChartMakerInterfaces.ChartDataSet ds, boolean save) {
        Log.d("Chartmaker", "Chart_Radar - deleteDataSet called: " + this.title + " has now " + this.datasetlist.size() + " datasets");
        // remove(Object) drops the first element equal to ds and does nothing if none matches.
        this.datasetlist.remove(ds);
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue cv, int ds_index, boolean save) {
        // An out-of-range ds_index throws IndexOutOfBoundsException here, before any value is
        // added or saved.
        Log.d("Chartmaker", "Chart_Radar - addValue called: Dataset " + this.datasetlist.get(ds_index) + " of " + this.title + " has now " + this.datasetlist.get(ds_index).valuelist.size() + " values");
        this.datasetlist.get(ds_index).valuelist.add((Value_Radar) cv);
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void deleteValue(ChartMakerInterfaces.ChartValue cv, int ds_index, boolean save) {

        Log.d("Chartmaker", "Chart_Radar - deleteValue called: Dataset " + this.datasetlist.get(ds_index) + " of " + this.title + " has now " + this.datasetlist.get(ds_index).valuelist.size() + " values");
        // The toast below is shown whether or not cv was found and removed.
        this.datasetlist.get(ds_index).valuelist.remove(cv);
        Toast toast = Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed), Toast.LENGTH_SHORT);
        toast.show();
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void copyDataset(Context con, ChartMakerInterfaces.ChartDataSet cds, boolean save) {
        Log.d("Chartmaker", "Chart_Radar - copyDataSet called: " + this.title + " has now " + this.datasetlist.size() + " datasets");

        // Serialisierte Methode zum Kopieren der  Datenobjekte
        ObjectOutput out = null;
        // Writing cds to bytes and reading them back gives a copy that shares no objects with the
        // source; everything cds references must be Serializable.
        try {
            // Serialisieren des  Datenobjektes (java.io.Serializable)
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(cds);
            out.flush();
            out.close();
            bos.close();
            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect on its buffer.
            byte[] data = bos.toByteArray();

            // Deserilaisierung des neuen  Datenobjektes
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInput in = new ObjectInputStream(bis);
            // Any failure before this point is caught below and only printed, so the list stays
            // unchanged and no toast appears.
            Dataset_Radar dc_single = (Dataset_Radar) in.readObject();
            // The chart is saved once below, and only when save is true.
            this.addDataSet(dc_single, false);

            Toast toast = Toast.makeText(con, con.getString(R.string.dataset_copy), Toast.LENGTH_SHORT);
            toast.show();
            if (save) {
                SpeicherLadeManager.saveChart(con, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true as soon as at least one dataset is inactive; an empty list gives false.
     */
    public boolean hasInactiveDatasets() {

        boolean inactive_found = false;
        for (int i = 0; i < this.datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active() == false) {
                inactive_found = true;
            }
        }
        return inactive_found;
    }

    /**
     * drawChart treats a result of zero as the signal to add a placeholder set.
     */
    public int getCountActiveDatasets() {
        int counter = 0;
        for (int i = 0; i < this.datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active() == true) {
                counter++;
            }
        }
        return counter;


    }

    /**
     * Unlike drawChart, this includes every dataset, active or not.
     */
    @Override
    public GraphInfo getGraphInfo() {
        Log.d("Chartmaker", "Chart_Radar - getGraphInfo aufgerufen: ");
        ArrayList<GraphDataSet> graph_data_sets = new ArrayList<GraphDataSet>();
        for (Dataset_Radar ds_radar : this.datasetlist) {
            ArrayList<GraphDataPoint> points = new ArrayList<GraphDataPoint>();
            for (Value_Radar v_radar : ds_radar.valuelist) {
                // indexOf returns the position of the first equal value, so two equal values in
                // one list get the same index.
                points.add(new GraphDataPoint(v_radar.getTitle(), v_radar.weight, ds_radar.valuelist.indexOf(v_radar), ds_radar.color, true));
            }
            graph_data_sets.add(new GraphDataSet(ds_radar.title, ds_radar.color, points, true));
        }

        GraphInfo gi = new GraphInfo(this.title, this.description, graph_data_sets);
        gi.chart_description_fontcolor = this.textcolor_description;
        gi.chart_description_fontsize = this.textsize_description;
        gi.chart_background_color = this.background_color;
        gi.legend_fontsize = this.textsize_legend;
        gi.legend_values_per_row = this.legend_count;
        gi.legend_fontcolor = this.textcolor_legend;
        // The x-axis text size doubles as the size of the value text.
        gi.value_text_fontsize = this.textsize_xaxis;
        return gi;
    }

    @Override
    public Bitmap getChartBitmap() {
        Log.d("Chartmaker", "getChartBitmap of Radarchart called");
        // Inflating with a null parent means the view gets no layout params from a parent; the
        // layout must contain a RadarChart with id chartchoose_radar.
        LayoutInflater inflater = (LayoutInflater) Meta.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View chart_container = inflater.inflate(R.layout.view_chart_radar_to_bitmap, null, false);
        RadarChart chart = (RadarChart) chart_container.findViewById(R.id.chartchoose_radar);
        chart = drawChart(chart);
        // The whole container, not only the chart, is drawn at 1024 by 1024.
        return ImageUtils.drawToBitmap(chart_container, 1024, 1024);
    }

    /**
     * Configures the passed chart in place and returns the same instance.
     */
    public RadarChart drawChart(RadarChart mChart) {
        ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
        ArrayList<String> value_titles = new ArrayList<String>();
        Log.d("Chartmaker", "Chart_Radar: Anzahl Dataset: " + this.datasetlist.size());
        int number_val = 0;
        for (int i = 0; i < this.datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active()) {
                ArrayList<RadarEntry> ValueSet1 = new ArrayList<RadarEntry>();
                int number_val_founds = 0;
                for (int j = 0; j < this.datasetlist.get(i).valuelist.size(); j++) {
                    number_val_founds++;
                    // The entry's place on the web comes from its order in ValueSet1; j is
                    // attached only as the entry's data object.
                    ValueSet1.add(new RadarEntry(datasetlist.get(i).valuelist.get(j).weight, j));
                }
                if (number_val_founds > number_val) {
                    number_val = number_val_founds;
                }


                // The label stays empty because the legend is turned off further down.
                RadarDataSet data_new = new RadarDataSet(ValueSet1, "");
                data_new.setColor(this.datasetlist.get(i).color);
                data_new.setDrawFilled(this.datasetlist.get(i).isFill_area());
                data_new.setFillColor(this.datasetlist.get(i).color);
                sets.add(data_new);
                // show_above_bar decides whether each point's value is printed on the chart.
                data_new.setDrawValues(this.datasetlist.get(i).show_above_bar);

            }
        }


        // The titles come from the first dataset, active or not. An empty list has no titles and is
        // drawn like one whose datasets are all inactive.
        for (int i = 0; !this.datasetlist.isEmpty() && i < this.datasetlist.get(0).valuelist.size(); i++) {
            value_titles.add(this.datasetlist.get(0).valuelist.get(i).label);
        }

        Log.d("Chartmaker", "Chart_Radar: Valuetitle Size = " + value_titles.size());

        mChart.setBackgroundColor(Color.WHITE);
        mChart.getLegend().setEnabled(false);

        mChart.setDescription(null);
        // The formatter reads titles from the first dataset each time it is called, not from
        // value_titles.
        mChart.getXAxis().setValueFormatter(new MyXAxisValueFormatter());
        mChart.getXAxis().setTextSize(textsize_xaxis);
        mChart.getYAxis().setTextSize(9f);
        // Starting at zero makes every weight measured from the centre of the web.
        mChart.getYAxis().setStartAtZero(true);
        mChart.getXAxis().setEnabled(this.xaxis_activated);
        mChart.getYAxis().setEnabled(this.yaxis_activated);
        mChart.getXAxis().setAvoidFirstLastClipping(true);

        // This later call replaces the white set above with the stored colour, or white when none
        // is stored.
        mChart.setBackgroundColor(this.getBackground_color());


        // Wenn alle inaktiv ist, zeigt das Chart keine Sets an. Dann wird ein Missong Data Set mit dummy-empty value erzeugt

        if (getCountActiveDatasets() == 0) {
            // One entry of value 0 in the default colour gives the chart something to draw when
            // all datasets are inactive.
            ArrayList<RadarEntry> values_temp = new ArrayList<RadarEntry>();
            values_temp.add(new RadarEntry(0.0f, 0));
            RadarDataSet set_temp = new RadarDataSet(values_temp, "");
            sets.add(set_temp);
        }

        // Built after the placeholder is added, so the data's bounds include it.
        RadarData data = new RadarData(sets);
        mChart.setData(data);


        return mChart;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A null colour is replaced with white and stored, so later reads of the field also see white.
     */
    public Integer getBackground_color() {
        if (this.background_color == null){
            this.background_color = Color.WHITE;
        }
        return background_color;
    }

    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }

    @Override
    public int getChartType() {
        // Returns the same constant the constructor writes into chart_type.
        return Meta.RADAR;
    }

    /**
     * As an inner class it reads the enclosing chart's current datasetlist on every call, so
     * labels follow edits to the first dataset.
     */
    public class MyXAxisValueFormatter extends ValueFormatter {

        // Bei Radatchart setzt man die Achsenbeschriftung über die Values (welche x-Werte repräsentieren) des ersten Datasets.

        public MyXAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            // Bei ungültigem Index oder Fehler
            // einfach leeren String zurückgeben


            try {
                // Math.round maps the axis position to the nearest index, e.g. 2.4 gives 2 and 2.5
                // gives 3; indexes past the end give an empty label.
                if (Math.round(value)>= datasetlist.get(0).valuelist.size()) {
                    return "";
                } else {
                    // An empty datasetlist or a negative index throws here, and the catch turns
                    // that into an empty label.
                    return datasetlist.get(0).valuelist.get(Math.round(value)).getTitle();
                }
            }
            catch(Exception e){
                return "";
            }
        }
    }
}
