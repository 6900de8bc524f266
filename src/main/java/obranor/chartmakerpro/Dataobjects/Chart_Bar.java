/*
 * Holds one bar chart's values and display settings, keeps each value's share of the active total
 * up to date, and renders the chart onto an MPAndroidChart BarChart. Values live in valuelist;
 * adding, deleting and inserting spacers change it and then call neuberechnen to refresh
 * percentages, and add or delete can also persist the chart through SpeicherLadeManager. drawChart
 * builds bars from the active values only and stores them in valuelist_active, which the x-axis
 * formatter reads to label each bar, so labels depend on drawChart having run. getGraphInfo copies
 * the values and settings into a GraphInfo, and getChartBitmap draws the chart into an inflated
 * layout and renders it to an image. Most getters replace a null field with its default and store
 * it back, so settings set to null still draw.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import obranor.chartmakerpro.ConversionManager.GraphDataPoint;
import obranor.chartmakerpro.ConversionManager.GraphDataSet;
import obranor.chartmakerpro.ConversionManager.GraphInfo;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ImageUtils;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Chart_Bar extends Chart_Master implements Serializable, ChartMakerInterfaces.Chart, ChartMakerInterfaces.SingleDatasetChart {
    /**
     * Copied into save_prefix by the constructor, so charts built after a reassignment of this
     * non-final field take the new value.
     */
    public static String PREFIX = "chart_bar"; //Konstante PREFIX = praefix/Extension für alle Charts dieser Klasse

    //Y-Achsen
    private Boolean yaxis_left_draw = true;
    /**
     * Only the left gridline flag is copied into GraphInfo's single yaxis_grid_show; the right one
     * is used only by drawChart.
     */
    private Boolean yaxis_left_gridline = false;
    private Integer yaxis_left_textsize = 12;
    private String yaxis_left_format = "";
    /**
     * Raised to 15 or 17 on large screens; drawChart disables the legend, so this size only
     * reaches GraphInfo.
     */
    public int textsize_legend = 12;

    //X-Achse
    private Boolean xaxis_show = true;
    private Boolean xaxis_gridline = false;
    private Integer xaxis_textsize = 12;
    private String xaxis_format = "";
    /**
     * Passed only to GraphInfo; drawChart sets no description text.
     */
    public int textsize_description = 12;
    /**
     * Copied to GraphInfo as the number of legend entries per row.
     */
    public int legend_count = 3;
    /**
     * Despite its name, sets the size of the value labels above the bars, both in drawChart and in
     * GraphInfo's value_text_fontsize.
     */
    public int textsize_xaxis = 12;
    public int textcolor_legend = Color.BLACK;
    public int textcolor_description = Color.BLACK;


    /**
     * Right-axis settings mirror the left ones and are applied separately in drawChart.
     */
    private Boolean yaxis_right_draw = true;
    private Boolean yaxis_right_gridline = false;
    private Integer yaxis_right_textsize = 12;
    private String yaxis_right_format = "";

    /**
     * Bounds used only when the scale type pins the axes; their getters and setters turn null into
     * 100 and 0.
     */
    private Float yaxis_maxvalue = 100f;
    private Float yaxis_minvalue = 0f;
    private Integer scaletype = 0; //0 = (AUTO GENERATED - STARTED AT 0) 1 = (AUTO GENERATED - NOT STARTED AT 0) 2 = (FIXED VALUES)

    /**
     * Left null by the constructor; drawChart turns null into false and stores it, but
     * getGraphInfo copies it unchanged and may pass null.
     */
    public Boolean limitline_1_activated;
    public String limitline_1_text = "";
    /**
     * The y value at which the line is drawn on the right axis.
     */
    public float limitline_1_height;
    public Boolean limitline_2_activated;
    public String limitline_2_text = "";
    public float limitline_2_height;
    /**
     * Order of this list is the left-to-right order of the bars; neuberechnen writes each
     * element's percent field.
     */
    public ArrayList<Value_Bar> valuelist = new ArrayList<Value_Bar>();
    /**
     * Active-value total as of the last neuberechnen call; getSumWeight itself does not update it.
     */
    float sum_weight = 0f;
    /**
     * Overwritten on every getSumWeightWithInactive call.
     */
    float sum_weight_with_inactive = 0f;

    private Integer background_color = Color.WHITE;
    /**
     * Starts at 1, but a null value reads back as 0.8 through getBarwidth.
     */
    private Float barwidth = 1f;

    static final long serialVersionUID = 1L;
    /**
     * Rebuilt by every drawChart call and null before the first one; MyXAxisValueFormatter indexes
     * into it by bar position.
     */
    private ArrayList<Value_Bar> valuelist_active; //Liste zum Vergleich (für Namen des Labels (xAxis) von Bar)

    /**
     * Needs Meta.getContext() to be available, since screen size and test colours are read from
     * its resources.
     */
    public Chart_Bar(String title, String description, boolean withtestvalues) {
        super(title, description);
        // Must match the value returned by getChartType.
        chart_type = Meta.BAR;
        save_prefix = PREFIX;

        //Bei großer und sehr großer Bildschirmgröße wird die richtige Größe der Schrift eingestellt
        if ((Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            //TEXTGROESSE SETTEN FÜR LARGE
            textsize_legend = 15;
            textsize_description = 17;
            xaxis_textsize = 15;
            System.out.println("Screensize Large erkannt");
        } else {
            // XLARGE is only checked when the layout is not LARGE; other sizes keep the 12-point
            // field defaults. Both branches leave the value-label size textsize_xaxis at 12.
            if ((Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                //TEXTGROESSE XLARGE SETTEN
                textsize_legend = 17;
                textsize_description = 20;
                xaxis_textsize = 15;
                System.out.println("Screensize XLarge erkannt");
            }
        }

        // Adds three sample bars; neuberechnen is not called here, so their percent fields are not
        // refreshed until the next add, delete or explicit call.
        if (withtestvalues) {
            valuelist.add(new Value_Bar("Test1",50, Meta.getContext().getResources().getColor(R.color.green_1), this));
            valuelist.add(new Value_Bar("Test2",30, Meta.getContext().getResources().getColor(R.color.yellow_2), this));
            valuelist.add(new Value_Bar("Test3",60, Meta.getContext().getResources().getColor(R.color.red_1), this));
        }
    }

    /**
     * Appends a value, recomputes percentages and, when save is true, writes the chart out. Any
     * ChartValue that is not a Value_Bar fails the cast with a ClassCastException. The log count
     * adds one because it is built before the value is added.
     */
    @Override
    public void addValue(ChartMakerInterfaces.ChartValue chartVal,boolean save) {
        Log.d("Chartmaker", "Chart_Bar - addValue called: " + title + " has now " + (valuelist.size()+1) + " values");
        valuelist.add((Value_Bar) chartVal); //Wert wird der Valuelist dieses Charts hinzugefügt
        neuberechnen(); //Prozentangaben neusetzen
        if(save)
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue chartVal,int position, boolean save) {
        Log.d("Chartmaker", "Chart_Bar - addValue called on position " + position + " : " + title + " has now " + (valuelist.size() + 1) + " values");
        Log.d("Chartmaker","Position-Add: " + position );
        valuelist.add(position,(Value_Bar) chartVal); //Wert wird der Valuelist dieses Charts hinzugefügt
        neuberechnen(); //Prozentangaben neusetzen
        if(save)
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    /**
     * ArrayList.remove drops the first element equal to chartVal; if none matches, the list is
     * unchanged but the toast and recalculation still happen.
     */
    @Override
    public void deleteValue(ChartMakerInterfaces.ChartValue chartVal,boolean save) {
        Log.d("Chartmaker", "Chart_Bar - deleteValue called: " + title + " has now " + (valuelist.size()-1) + " values");
        valuelist.remove((Value_Bar) chartVal); //Wert wird aus der Valuelist dieses Charts entfernt
        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed),Toast.LENGTH_SHORT).show();
        neuberechnen(); //Prozentangaben neusetzen
        if(save)
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    /**
     * Liefert die Summe der ausgewählten Chart-Werte als Float
     * @return float: Summe der aktiven Daten dieses Chart-Objektes
     */
    public float getSumWeight() {
        // Sums only active weights, so with weights 50, 30 and 60 and the 30 inactive the result
        // is 110.
        float sum = 0;
        for (int i = 0; i < valuelist.size(); i++) {
            Value_Bar v = valuelist.get(i);
            if (v.getValue_active())
                sum = sum + v.weight;
        }
        return sum;
    }

    /**
     * Liefert die Summe aller Chart-Werte als Float
     * @return float: Summe aller Daten dieses Chart-Objektes, auch der inaktiven
     */
    public float getSumWeightWithInactive() {
        // Writes the running total into the field as a side effect, so the field always holds the
        // latest result of this call.
        sum_weight_with_inactive = 0f;
        for (int i = 0; i < valuelist.size(); i++) {
            Value_Bar v = valuelist.get(i);
            sum_weight_with_inactive = sum_weight_with_inactive + v.weight;
        }
        return sum_weight_with_inactive;
    }

    /**
     * Counts active values; drawChart produces exactly this many bars.
     */
    public int getCountActiveValues(){
        int count = 0;
        for (int i = 0; i < valuelist.size(); ++i ) {
            if(valuelist.get(i).getValue_active())
                count = count + 1;
        }
        return count;
    }

    /**
     * Returns at the first inactive value found; an empty list gives false.
     */
    public boolean hasInactiveValues(){
        for (int i = 0; i < valuelist.size(); ++i ) {
            if(!valuelist.get(i).getValue_active())
                return true;
        }
        return false;
    }

    /**
     * Liefert eine standardisierte einheitliche GraphInfo
     */
    @Override
    public GraphInfo getGraphInfo() {
        // Every value becomes a point, inactive ones included, positioned by its list index.
        Log.d("Chartmaker", "Chart_Bar - getGraphInfo aufgerufen: ");
        ArrayList<GraphDataPoint> listOfPoints = new ArrayList<>();
        for (Value_Bar b : valuelist) {
            // indexOf returns the first equal element, so entries that compare equal share that
            // first index.
            listOfPoints.add(new GraphDataPoint(b.title,b.weight,valuelist.indexOf(b),b.color,true));
        }
        // The single dataset takes its colour from the first entry; an empty valuelist gives it the
        // green of a new dataset.
        GraphDataSet singleDataSet = new GraphDataSet("", valuelist.isEmpty() ? Meta.getContext().getResources().getColor(R.color.sms_green) : valuelist.get(0).color,listOfPoints,true);
        ArrayList<GraphDataSet> listWithSingularDataset = new ArrayList<>();
        listWithSingularDataset.add(singleDataSet);
        GraphInfo gI = new GraphInfo(title ,description,listWithSingularDataset);

        //Adding all other settings in:
        //General
        gI.chart_description_fontcolor = textcolor_description;
        gI.chart_description_fontsize = textsize_description;
        gI.chart_background_color = background_color;
        //Yaxis
        gI.yaxis_left_show = yaxis_left_draw;
        gI.yaxis_right_show = yaxis_right_draw;
        gI.yaxis_left_fontsize = yaxis_left_textsize;
        gI.yaxis_right_fontsize = yaxis_right_textsize;
        gI.yaxis_left_formatting = yaxis_left_format;
        gI.yaxis_right_formatting = yaxis_right_format;
        gI.yaxis_grid_show = yaxis_left_gridline;
        gI.yaxis_scaling_type = scaletype;
        gI.yaxis_scaling_maxvalue = yaxis_maxvalue;
        gI.yaxis_scaling_minvalue = yaxis_minvalue;
        //Xaxis
        gI.xaxis_show = xaxis_show;
        gI.xaxis_fontsize = xaxis_textsize;
        gI.xaxis_grid_show = xaxis_gridline;
        gI.xaxis_formatting = xaxis_format;
        //Limitlines
        gI.limitline_1_activated = limitline_1_activated;
        gI.limitline_1_text = limitline_1_text;
        gI.limitline_1_value = limitline_1_height;
        gI.limitline_2_activated = limitline_2_activated;
        gI.limitline_2_text = limitline_2_text;
        gI.limitline_2_value = limitline_2_height;
        //Legend-Values
        gI.legend_fontsize = textsize_legend;
        gI.legend_values_per_row = legend_count;
        gI.legend_fontcolor = textcolor_legend;
        // The value-label size goes out under value_text_fontsize, matching how drawChart uses
        // textsize_xaxis.
        gI.value_text_fontsize = textsize_xaxis;

        return gI;
    }

    /**
     * Method to get the bitmap to a chart
     */
    @Override
    public Bitmap getChartBitmap(){
        // Inflates the bitmap layout without a parent, lets drawChart configure and fill its
        // BarChart, and renders the whole layout at 1024 by 1024. drawChart returns the same chart
        // object it was given.
        Log.d("Chartmaker","getChartBitmap of Barchart called");
        LayoutInflater factory = (LayoutInflater) Meta.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View chartbitmap_layout = factory.inflate(R.layout.view_chart_bar_to_bitmap, null, false);
        BarChart b = (BarChart)chartbitmap_layout.findViewById(R.id.chartchoose_bar);
        b = drawChart(b);
        return ImageUtils.drawToBitmap(chartbitmap_layout,1024,1024);

    }

    /**
     * Innere Klasse, um die Beschriftungen der X-Achse zu formatieren
     */
    public class MyXAxisValueFormatter extends ValueFormatter {

        /**
         * Inner class so it can read the enclosing chart's valuelist_active from the latest
         * drawChart.
         */
        public MyXAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            // Rounds the axis position to the nearest bar index: 1.4 gives bar 1 and 1.6 gives bar
            // 2. Positions past the last active bar get an empty label.
            if (Math.round(value) >= valuelist_active.size())
                return "";
            else {
                // Values with show_title off, such as spacers, get an empty label.
                if(valuelist_active.get(Math.round(value)).show_title)
                    return valuelist_active.get(Math.round(value)).title;
                else
                    return "";
            }
        }
    }

    /**
     * Neuberechnung der Prozente mit Bezug auf Gesamtwert
     */
    public void neuberechnen() {
        // Each active value gets weight / active sum * 100, and each inactive value gets 0. With
        // 50, 30 and 60 all active the sum is 140, so the first gets 50 / 140 * 100, about 35.71.
        // When the active sum is 0, no percent field is touched and the old values stay.
        sum_weight = getSumWeight();
        if (sum_weight != 0) { //Division durch 0 verhindern
            for (int i = 0; i < valuelist.size(); i++) {
                Value_Bar v = valuelist.get(i);
                v.percent = 0;
                if (v.getValue_active()) {
                    v.percent = v.weight / sum_weight * 100;
                }
            }
        }
    }

    /**
     * Methode zum Approbieren (übernehmen) der Änderungen und Darstellen im Diagram
     *
     * @param mChart - Barchart, welcher zum Anzeigen gebraucht wird
     */
    public BarChart drawChart(BarChart mChart) {
        // Builds one bar per active value, applies every axis, scale and limit-line setting to the
        // given chart, and sets the data last. It can be called again on the same chart, since
        // axis maximums and right-axis limit lines are reset before being set.
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> colorlist = new ArrayList<>(); //Liste aller Farben
        ArrayList<Integer> textcolorlist = new ArrayList<>(); //Liste aller Textfarben
        valuelist_active = new ArrayList<>();


        //Eintragen der neuen/geänderten Daten
        int count = 0; //Zählt nur die aktiven Werte, um mit den Indizes mathematisch korrekt zu sein

        for (int i = 0; i < valuelist.size(); ++i) { //GEHT EINMAL DURCH DIE VALUELIST
            Value_Bar v = valuelist.get(i); //Aktuelles VALUE-Objekt wird erfasst
            if (v.getValue_active()) {
                // The x position comes from the active counter, not the list index, so inactive
                // values leave no gaps. With A active, B inactive and C active, A sits at 0 and C
                // at 1, and valuelist_active [A, C] lets the formatter label position 1 as C.
                values.add(new BarEntry(count, v.weight));
                valuelist_active.add(v); //Aktives VALUE wird in aktive kopie gegeben
                colorlist.add(v.color);
                // A null flag is treated as showing the value and is written back to the value.
                if(v.show_value_above_bar == null)
                    v.show_value_above_bar = true;
                // A hidden value label is still drawn, in the background colour, so it blends into
                // the background rather than being removed.
                if(v.show_value_above_bar)
                    textcolorlist.add(Color.BLACK);
                else
                    textcolorlist.add(getBackground_color());
                // Incremented only for active values, keeping x positions and valuelist_active
                // indices in step.
                count = count + 1;
            }
        }

        //ENDE Eintragen der geänderten
        BarDataSet set1;
        // The data set label never shows because the legend is disabled below.
        set1 = new BarDataSet(values, "DataSet");
        set1.setColors(colorlist);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        // One colour per bar in textcolorlist, in the same order as the entries.
        data.setValueTextSize(textsize_xaxis);
        data.setValueTextColors(textcolorlist);
        data.setBarWidth(1f);
        // Bars stand one x unit apart, so a width of 1 makes neighbours touch and 0.8 leaves a
        // gap.
        data.setBarWidth(getBarwidth());



        //GENERELLE EINSTELLUNGEN
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setMaxVisibleValueCount(60); //Maximal 60 Einträge anzeigen
        mChart.getLegend().setEnabled(false);// no legend
        mChart.setPinchZoom(false);// scaling can now only be done on x- and y-axis separately
        mChart.setDrawBarShadow(false);
        mChart.setDescription(null); // disable description text
        mChart.setDrawGridBackground(false);

        // Extra padding keeps the outermost axis labels from being clipped at the chart edges.
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraRightOffset(10f);
        mChart.setExtraLeftOffset(10f);


        //APPROBIEREN DER EINGABEN

        mChart.setBackgroundColor(getBackground_color()); //SETTING BACKGROUND COLOR


        XAxis xAxis = mChart.getXAxis(); //X-Axis
        // A new formatter each draw reads the valuelist_active just rebuilt above.
        xAxis.setValueFormatter(new MyXAxisValueFormatter());
        // One x label per active bar.
        xAxis.setLabelCount(count);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(getXaxis_gridline());
        xAxis.setTextSize(getXaxis_textsize());
        xAxis.setEnabled(getXaxis_show());
        //END X-Axis

       //START Y-Axis
        //Y-Left Definieren
        YAxis leftAxis = mChart.getAxisLeft();
        // Labels get the stored suffix string appended after the number.
        leftAxis.setValueFormatter(new MyYAxisValueFormatter(getYaxis_left_format()));
        // A very small granularity lets labels show decimal steps instead of snapping to whole
        // numbers.
        leftAxis.setGranularity(0.00001f); // allows axis labels with decimal places
        leftAxis.setEnabled(getYaxis_left_draw());
        leftAxis.setDrawGridLines(getYaxis_left_gridline());
        leftAxis.setTextSize(getYaxis_left_textsize());
        leftAxis.setDrawZeroLine(false);
        // Left axis starts at zero unless any weight is negative; inactive values count here too.
        // The scale-type block below may replace this setting.
        leftAxis.setStartAtZero(true);
        for (int i = 0; i < valuelist.size(); ++i ) {
            if(valuelist.get(i).weight < 0)
                leftAxis.setStartAtZero(false);
        }
        //ENDE Y-Left

        //YRight Config:
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setValueFormatter(new MyYAxisValueFormatter(getYaxis_right_format()));
        rightAxis.setGranularity(0.00001f); // allows axis labels with decimal places
        rightAxis.setEnabled(getYaxis_right_draw());
        rightAxis.setDrawGridLines(getYaxis_right_gridline());
        rightAxis.setTextSize(getYaxis_right_textsize());
        // Scale types: 0 repeats the zero rule for both axes, 1 never forces zero, and 2 pins both
        // axes to the stored min and max. The min and max are not checked against each other. A
        // maximum that type 2 left on this chart view is cleared first.
        rightAxis.resetAxisMaxValue();
        leftAxis.resetAxisMaxValue();
        // All weights are checked, inactive ones included, so one negative inactive weight also
        // lets both axes go below zero.
        if(getScaletype() == Meta.SCALE_ZERO) {
            rightAxis.setStartAtZero(true);
            leftAxis.setStartAtZero(true);
            for (int i = 0; i < valuelist.size(); ++i ) {
                if(valuelist.get(i).weight < 0) {
                    rightAxis.setStartAtZero(false);
                    leftAxis.setStartAtZero(false);
                }
            }
        }
        else if(getScaletype() == Meta.SCALE_AUTOMATIC) {
            // Lets the library pick the lower bound from the data.
            rightAxis.setStartAtZero(false);
            leftAxis.setStartAtZero(false);
        }
        else if (getScaletype() == Meta.SCALE_CUSTOM){
            //MAXVALUES definieren
            rightAxis.setAxisMaxValue(getYaxis_maxvalue());
            rightAxis.setAxisMinValue(getYaxis_minvalue());
            leftAxis.setAxisMaxValue(getYaxis_maxvalue());
            leftAxis.setAxisMinValue(getYaxis_minvalue());
        }
        //END Y-Right

        //LimitLines
        if(limitline_1_activated == null)
            limitline_1_activated = false;
        if(limitline_1_text == null)
            limitline_1_text = "";
        if(limitline_2_activated == null)
            limitline_2_activated = false;
        if(limitline_2_text == null)
            limitline_2_text = "";


        // Only the right axis holds limit lines; clearing first stops repeated draws on the same
        // chart from stacking duplicates.
        rightAxis.removeAllLimitLines();
        LimitLine ll1; //LimitLine-Objekt
        //Wenn Limitline 1 aktiviert ist, dann erstelle sie
        if(limitline_1_activated){
            // Label size is fixed at 12 and does not follow any stored text size.
            ll1 = new LimitLine(limitline_1_height);
            ll1.setTextSize(12) ;
            ll1.setLabel(limitline_1_text);
            rightAxis.addLimitLine(ll1);
        }

        //Analog fuer Limit-Line-Nr.2
        LimitLine ll2; //LimitLine-Objekt
        //Wenn Limitline 2 aktiviert ist, dann erstelle sie
        if(limitline_2_activated){
            ll2 = new LimitLine(limitline_2_height);
            ll2.setTextSize(12) ;
            ll2.setLabel(limitline_2_text);
            rightAxis.addLimitLine(ll2);
        }


        //ENDE -> YAxis Right



        // set data
        mChart.setData(data);


        // Returns the same chart instance that was passed in, now holding the new data.
        return mChart;
    }

    /**
     * Methode zum "Clonen des Objektes"
     * @return Klon-Objekt
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the Chart_Master implementation.
        return super.clone();
    }

    /**
     * Inserts a weight-0 white spacer at index position, with its value label, legend entry and x
     * label turned off. Zero weight leaves the active sum unchanged, but neuberechnen still runs
     * to refresh percentages. The chart is not saved here.
     */
    public void addSpacebarAfter(int position){
        Value_Bar v = new Value_Bar(Meta.getContext().getString(R.string.spacebar),0f,Color.WHITE,this);
        v.show_value_above_bar = false;
        v.show_value_in_legend = false;
        v.show_title = false;
        valuelist.add(position,v);
        neuberechnen();
    }

    /**
     * Moves a value one place up (towards index 0) or down by swapping it with its neighbour: [A,
     * B, C] with up at position 2 gives [A, C, B]. The first or last position only shows a toast.
     * Percentages are not recomputed because they do not depend on order, and nothing is saved
     * here. A position outside the list throws from Collections.swap.
     */
    public void swapValue(Context context, Boolean up, int position) {
        if(up){
            if(position == 0) //Wenn versucht wird, das erste Element höher zu schieben
                Toast.makeText(context,context.getString(R.string.object_alrdy_up),Toast.LENGTH_SHORT).show();
            else {
                Collections.swap(valuelist, position, position - 1);
                Toast.makeText(context,context.getString(R.string.object_up),Toast.LENGTH_SHORT).show();
            }
        }
        else{ //Also wenn nach unten verschoben werden soll!
            if(position == valuelist.size()-1) //Liste beginnt bei "0"
                Toast.makeText(context,context.getString(R.string.object_alrdy_down),Toast.LENGTH_SHORT).show();
            else {
                Collections.swap(valuelist, position , position +1);
                Toast.makeText(context,context.getString(R.string.object_down),Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public int getChartType() {
        // Matches the chart_type set in the constructor.
        return Meta.BAR;
    }

    public void setYaxis_left_draw(Boolean yaxis_left_draw) {
        this.yaxis_left_draw = yaxis_left_draw;
    }

    /**
     * This and the following getters turn a null field into its default and store it, since the
     * setters accept null.
     */
    public Boolean getYaxis_left_draw() {
        if(this.yaxis_left_draw == null)
            yaxis_left_draw = true;
        return yaxis_left_draw;
    }

    /**
     * INNERE KLASSE ZUR FORMATIERUNG
     */
    public class MyYAxisValueFormatter extends ValueFormatter {

        /**
         * Groups thousands and shows up to three decimals, so 1234.5 becomes "1,234.5" before the
         * suffix. Separators follow the default locale.
         */
        private DecimalFormat mFormat;
        private String formatstring = "";

        public MyYAxisValueFormatter(String formatstring) {
            super();
            this.formatstring = formatstring;
            mFormat = new DecimalFormat("###,###,###,##0.###");
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            return getFormattedValue(value);
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + formatstring; // e.g. append a dollar-sign
        }
    }
    //ENDE INNERE KLASSE

    @Override
    public String getChartName() {
        // Display name comes from a string resource, so it follows the app's language.
        return Meta.getContext().getString(R.string.chart_bar);
    }

    public Boolean getYaxis_left_gridline() {
        if(this.yaxis_left_gridline == null)
            yaxis_left_gridline = false;
        return yaxis_left_gridline;
    }

    public Integer getYaxis_left_textsize() {
        if(this.yaxis_left_textsize == null)
            yaxis_left_textsize = 12;
        return yaxis_left_textsize;
    }

    public String getYaxis_left_format() {
        if(this.yaxis_left_format == null)
            yaxis_left_format = "";
        return yaxis_left_format;
    }

    public Boolean getYaxis_right_draw() {
        if(this.yaxis_right_draw == null)
            yaxis_right_draw = true;
        return yaxis_right_draw;
    }

    public Boolean getYaxis_right_gridline() {
        if(this.yaxis_right_gridline == null)
            yaxis_right_gridline = false;
        return yaxis_right_gridline;
    }

    public Integer getYaxis_right_textsize() {
        if(this.yaxis_right_textsize == null)
            yaxis_right_textsize = 12;
        return yaxis_right_textsize;
    }

    public String getYaxis_right_format() {
        if(this.yaxis_right_format == null)
            yaxis_right_format = "";
        return yaxis_right_format;
    }

    public void setYaxis_left_textsize(Integer yaxis_left_textsize) {
        this.yaxis_left_textsize = yaxis_left_textsize;
    }

    public void setYaxis_left_gridline(Boolean yaxis_left_gridline) {
        this.yaxis_left_gridline = yaxis_left_gridline;
    }

    public void setYaxis_left_format(String yaxis_left_format) {
        this.yaxis_left_format = yaxis_left_format;
    }

    public void setYaxis_right_draw(Boolean yaxis_right_draw) {
        this.yaxis_right_draw = yaxis_right_draw;
    }

    public void setYaxis_right_gridline(Boolean yaxis_right_gridline) {
        this.yaxis_right_gridline = yaxis_right_gridline;
    }

    public void setYaxis_right_textsize(Integer yaxis_right_textsize) {
        this.yaxis_right_textsize = yaxis_right_textsize;
    }

    public void setYaxis_right_format(String yaxis_right_format) {
        this.yaxis_right_format = yaxis_right_format;
    }

    public Boolean getXaxis_show() {
        if(this.xaxis_show == null)
            xaxis_show = true;
        return xaxis_show;
    }

    public void setXaxis_show(Boolean xaxis_show) {
        this.xaxis_show = xaxis_show;
    }

    public Boolean getXaxis_gridline() {
        if(this.xaxis_gridline == null)
            xaxis_gridline = false;
        return xaxis_gridline;
    }

    public void setXaxis_gridline(Boolean xaxis_gridline) {
        this.xaxis_gridline = xaxis_gridline;
    }

    public Integer getXaxis_textsize() {
        if(this.xaxis_textsize == null)
            xaxis_textsize = 12;
        return xaxis_textsize;
    }

    public void setXaxis_textsize(Integer xaxis_textsize) {
        this.xaxis_textsize = xaxis_textsize;
    }

    public String getXaxis_format() {
        if(this.xaxis_format == null)
            xaxis_format = "";
        return xaxis_format;
    }

    public void setXaxis_format(String xaxis_format) {
        this.xaxis_format = xaxis_format;
    }

    public Float getYaxis_maxvalue() {
        if(yaxis_maxvalue == null)
            yaxis_maxvalue = 100f;
        return yaxis_maxvalue;
    }

    /**
     * Unlike most setters here, this one stores the default 100 instead of null.
     */
    public void setYaxis_maxvalue(Float yaxis_maxvalue) {
        if(yaxis_maxvalue == null)
            this.yaxis_maxvalue = 100f;
        else
            this.yaxis_maxvalue = yaxis_maxvalue;
    }

    public Float getYaxis_minvalue() {
        if(this.yaxis_minvalue == null)
            this.yaxis_minvalue = 0f;
        return yaxis_minvalue;
    }

    /**
     * A null minimum is stored as 0.
     */
    public void setYaxis_minvalue(Float yaxis_minvalue) {
        if(yaxis_minvalue == null)
            this.yaxis_minvalue = 0f;
        else
            this.yaxis_minvalue = yaxis_minvalue;
    }

    public Integer getScaletype() {
        if(scaletype == null)
            this.scaletype = 0;
        return scaletype;
    }

    /**
     * A null scale type is stored as 0.
     */
    public void setScaletype(Integer scaletype) {
        if(scaletype == null)
            this.scaletype = 0;
        else
            this.scaletype = scaletype;
    }

    public Integer getBackground_color() {
        if(this.background_color == null) //Wenn Hintergrundfarbe noch nicht festgelegt wurde, hier standardgemäß weiß!
            this.background_color = Color.WHITE;
        return background_color;
        }

    /**
     * Accepts null; getBackground_color then returns white, which drawChart also uses for hidden
     * value labels.
     */
    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }

    /**
     * A null width reads back as 0.8, not the field's starting value of 1.
     */
    public Float getBarwidth(){
        if(barwidth == null)
            barwidth = 0.8f;
        return barwidth;
    }

    public void setBarwidth(Float barwidth){
        this.barwidth = barwidth;
    }

}
