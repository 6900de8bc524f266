/*
 * Models a pie chart as a list of Value_Pie slices plus display settings, and renders them either
 * into an MPAndroidChart PieChart or into a bitmap. addValue and deleteValue change the list, call
 * neuberechnen to refresh each slice's percent from the active weights, and can pass the chart to
 * SpeicherLadeManager.saveChart. drawChart sends only active slices to the chart and tags each
 * entry with a flag that MyValueFormatter reads. getGraphInfo exports every slice as one
 * GraphDataSet, together with the style settings. Some getters replace a null field with a default
 * and store it back.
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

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

/**
 * Piechart - A conrete implementation of the Chartobjekt associated with its Chartobjects, its particular properties and ways to get displayed
 */
public class Chart_Pie extends Chart_Master implements Serializable, ChartMakerInterfaces.Chart, ChartMakerInterfaces.SingleDatasetChart {

    /**
     * The constructor copies this into save_prefix, and Chart_Master.getNameforExport joins it to
     * the title with an underscore, so a chart titled "Sales" exports as "chart_pie_Sales".
     */
    public static String PREFIX = "chart_pie"; //Prefix for saving ChartObject in objects directory of the app
    /**
     * Serialized charts are read back only while this value matches; changing it makes Java
     * serialization reject previously saved Chart_Pie objects with an InvalidClassException.
     */
    static final long serialVersionUID = 5L;

    // Properties to describe look of chart
    private Boolean show_caption; //Should the number in every slice be displayed?
    private Boolean show_description; //Should the chartdescription be displayed?
    private Boolean show_title; //Should the charttitle in the center of the circle be displayed?
    private Boolean percent_values; //Should the value be in percent or absolute numbers?
    private Boolean legend_active; //Should the legend be displayed?
    private int textsize_legend; //Fontsize of legend text
    /**
     * Sent to GraphInfo as the description font size; the constructor raises it on large and
     * extra-large screens.
     */
    private int textsize_description;
    private int textsize_values;
    private int legend_count; //How many values shall be displayed in one row of the legend?
    private int textcolor_legend;
    private int textcolor_description;
    private Integer background_color; //Value representing the background color of the chartbitmap- if 0, transparent background will be achieved
    private Float hole_radius; //Value 0 - 100, where 0 is a small hole and 100 complete disappearing of hole
    private Boolean drawhole_enabled; //Should the inner hole of the Donut be displayed
    private Float max_angle; //Value between 90 and 360, where 180 is a half circle and 360 is a complete circle
    private Float slice_space; //Value for spaces between the Cake slices (0px or more)

    /**
     * List order is the drawing order and the index given to each GraphDataPoint; swapValue
     * reorders it in place.
     */
    private ArrayList<Value_Pie> valuelist;

    // Statistics
    float sum_weight;
    /**
     * Includes inactive slices and is refreshed only when getSumWeightWithInactive runs.
     */
    float sum_weight_with_inactive;

    // Constructors
    public Chart_Pie(String title, String description, boolean generate_test_values) {
        // Chart_Master assigns the next order number, both dates, the current folder from Meta and
        // sorting priority 9999, so the new chart sorts after charts with lower priorities.
        super(title, description);

        show_caption = true;
        show_description = true;
        show_title = true;
        drawhole_enabled = true;
        percent_values = true;
        legend_active = true;
        textsize_legend = 12;
        textsize_description = 12;
        legend_count = 3;
        textsize_values = 12;
        textcolor_legend = Color.BLACK;
        textcolor_description = Color.BLACK;
        background_color = Color.WHITE;

        max_angle = 360f;
        slice_space = 0f;
        hole_radius = 58f;

        valuelist = new ArrayList<>();
        sum_weight = 0;
        sum_weight_with_inactive = 0;

        // Must match getChartType() and case Meta.PIE in Chart_Master.getChartName().
        this.chart_type = Meta.PIE;
        this.save_prefix = Chart_Pie.PREFIX;

        // Bigger fonts for bigger screens
        if ((Meta.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textsize_legend = 15;
            textsize_description = 17;
            textsize_values = 15;
            System.out.println("Screensize Large erkannt");
        }  else if ((Meta.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textsize_legend = 17;
            textsize_description = 20;
            textsize_values = 15;
            System.out.println("Screensize XLarge erkannt");
        }

        // These three slices, weighing 30, 40 and 20, go straight into the list without addValue,
        // so neuberechnen is not run and nothing is saved here.
        if(generate_test_values == true){
            valuelist.add(new Value_Pie("Test1",30,Meta.getContext().getResources().getColor(R.color.green_1),this));
            valuelist.add(new Value_Pie("Test2",40,Meta.getContext().getResources().getColor(R.color.yellow_2),this));
            valuelist.add(new Value_Pie("Test3",20,Meta.getContext().getResources().getColor(R.color.red_1),this));
        }
    }


    // Methods inherent from Chart interface
    public void addValue(ChartMakerInterfaces.ChartValue value, boolean save_chart) {
        // The logged count adds one because the value has not been inserted yet.
        Log.d("Chartmaker", "Chart_Pie - addValue called: " + this.title + " has now " + (valuelist.size() + 1) + " values");
        // A ChartValue that is not a Value_Pie throws ClassCastException before the list changes.
        valuelist.add((Value_Pie) value);
        neuberechnen();
        if(save_chart == true) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }
    public void addValue(ChartMakerInterfaces.ChartValue value, int position, boolean save_chart) {
        Log.d("Chartmaker", "Chart_Pie - addValue called on position " + position + " : " + this.title + " has now " + (valuelist.size() + 1) + " values");
        // The position must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; existing slices from that index shift one place right.
        valuelist.add(position, (Value_Pie)value);
        neuberechnen();
        if(save_chart == true) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    public void deleteValue(ChartMakerInterfaces.ChartValue value, boolean save_chart) {
        Log.d("Chartmaker", "Chart_Pie - deleteValue called: " + this.title + " has now " + (valuelist.size() - 1) + " values");
        // Removes the first element equal to the given value.
        valuelist.remove(value);
        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed), Toast.LENGTH_SHORT).show();
        neuberechnen();
        if(save_chart == true) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    /**
     * Builds a GraphInfo holding one data set of all slices, inactive ones included, and copies
     * the description, background and legend settings it needs.
     */
    public GraphInfo getGraphInfo() {

        Log.d("Chartmaker", "Chart_Pie - getGraphInfo aufgerufen: ");

        // Create one GraphDataSet
        // Create GraphDataSet -> GraphDataPoints from ValueList
        ArrayList<GraphDataPoint> graphpoint_array = new ArrayList<>();
        // Each point carries its slice's title, weight, color and list index, found by indexOf.
        for (Value_Pie pie_value: valuelist) {
            graphpoint_array.add(new GraphDataPoint(pie_value.title, pie_value.weight, valuelist.indexOf(pie_value), pie_value.color, true));
        }

        // Create GraphDataSet for this Chart, coloured like the first value, or green like a new
        // dataset when there is none
        GraphDataSet graphDataSet = new GraphDataSet("", valuelist.isEmpty() ? Meta.getContext().getResources().getColor(R.color.sms_green) : valuelist.get(0).color, graphpoint_array, true);

        // Insert GraphDataSet into ArrayList for GraphInfo Constructor
        ArrayList<GraphDataSet> graphDataSets = new ArrayList<>();
        graphDataSets.add(graphDataSet);

        // The title and description come from Chart_Master.
        GraphInfo graphInfo = new GraphInfo(title, description, graphDataSets);

        // Set layout parameters which are not known to other charts
        graphInfo.chart_description_fontcolor = textcolor_description;
        graphInfo.chart_description_fontsize = textsize_description;
        graphInfo.chart_background_color = background_color;
        graphInfo.legend_fontsize = textsize_legend;
        graphInfo.legend_values_per_row = legend_count;
        graphInfo.legend_fontcolor = textcolor_legend;
        graphInfo.value_text_fontsize = textsize_values;

        return graphInfo;
    }

    /**
     * Renders the chart off screen: a layout is inflated without a parent, its PieChart is filled
     * by drawChart, and the layout is handed to ImageUtils.drawToBitmap at 1024 by 1024.
     */
    public Bitmap getChartBitmap(){
        Log.d("Chartmaker","getChartBitmap of Piechart called");

        LayoutInflater inflater =
                (LayoutInflater)Meta.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View chartlayout = inflater.inflate(R.layout.view_chart_pie_to_bitmap, null, false);

        PieChart mpie_chart = (PieChart) chartlayout.findViewById(R.id.chartchoose_pie);
        mpie_chart = drawChart(mpie_chart);
        return ImageUtils.drawToBitmap(chartlayout, 1024, 1024);
    }

    // Specific Methods for this chart
    public void neuberechnen(){
        // Calculate sum_weight of all values
        sum_weight = getSumWeight();

        // Guards the division below, because with no active weight the sum is 0.
        if(sum_weight != 0) {
            for (int i = 0; i < valuelist.size(); i++){
                 Value_Pie value_piechart = valuelist.get(i);
                 // Inactive slices get 0 percent; for active weights 30, 40 and 20 the sum is 90,
                 // so the first slice gets 30 / 90 * 100, about 33.33.
                 value_piechart.percent = 0;
                 if(value_piechart.getValue_active()) {
                     value_piechart.percent = value_piechart.weight / sum_weight * 100;
                 }
            }
        }
    }

    public float getSumWeight(){
        // Calculate sum_weight of all ACTIVE values
        float sum_ganz = 0;

        for (int i = 0; i < valuelist.size(); i++){
            Value_Pie value_piechart = valuelist.get(i);

            // Only active slices count, so turning a slice off shrinks the divisor that
            // neuberechnen uses.
            if(value_piechart.getValue_active()) sum_ganz += value_piechart.weight;
        }

        return sum_ganz;
    }

    public float getSumWeightWithInactive(){
        // Calculate sum_weight of all values - Even inactive values
        sum_weight_with_inactive = 0;

        // Unlike getSumWeight, every slice is added, and the result is also stored in
        // sum_weight_with_inactive.
        for (int i = 0; i < valuelist.size(); i++){
            Value_Pie value_piechart = valuelist.get(i);

            sum_weight_with_inactive += value_piechart.weight;
        }

        return sum_weight_with_inactive;
    }

    public int getCountActiveValues(){
        // Count all active values
        int active_count = 0;

        // Counts slices that drawChart would show, since it skips the same inactive ones.
        for (int i = 0; i < valuelist.size(); i++){
            Value_Pie value_piechart = valuelist.get(i);

            if(value_piechart.getValue_active()) {
                active_count++;
            }
        }
        return active_count;
    }

    public boolean hasInactiveValues(){
        // Are there inactive values?
        boolean has_inactive_values = false;

        for (int i = 0; i < valuelist.size(); i++){
            Value_Pie value_piechart = valuelist.get(i);

            if(!value_piechart.getValue_active()) {
                has_inactive_values = true;
                // The first inactive slice settles the answer, so the scan stops there.
                break;
            }
        }
        return has_inactive_values;
    }

    // Draw the chart
    public PieChart drawChart(PieChart mpie_chart) {

        // values and colors are built in step, so the n-th color belongs to the n-th entry.
        ArrayList<PieEntry> values = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<>();

        // entryIndex indexes the entry list, which skips inactive values, so it can lag behind i.
        int entryIndex = 0;
        // For active, inactive, active slices, entries 0 and 1 are built from list items 0 and 2,
        // which is why entryIndex is kept apart from i.
        for (int i = 0; i < valuelist.size(); i++) {
            Value_Pie value_piechart = valuelist.get(i);

            // Only values that are active will be inserted in chart
            if (value_piechart.getValue_active() == true) {

                // Entry data 1 shows the value label, 0 hides it (see MyValueFormatter)
                if(value_piechart.getShow_value_label() == true) values.add(new PieEntry(value_piechart.weight, 1));
                else values.add(new PieEntry(value_piechart.weight, 0));

                // An empty label hides the slice title on the chart while keeping the slice.
                if(value_piechart.getShow_value_text() == true) values.get(entryIndex).setLabel(value_piechart.title);
                else values.get(entryIndex).setLabel("");


                // Added only for active slices, so colors keep the same length as values.
                colors.add(value_piechart.color);

                entryIndex++;
            }
        }

        // Unboxes a Boolean field, so percent_values, drawhole_enabled and show_title must not be
        // null here, or a NullPointerException follows.
        mpie_chart.setUsePercentValues(percent_values);
        mpie_chart.setDrawHoleEnabled(drawhole_enabled);
        mpie_chart.setDrawCenterText(show_title);
        mpie_chart.setDescription(null);
        // The chart's own legend is never drawn
        mpie_chart.getLegend().setEnabled(false);
        // enable rotation of the chart by touch
        mpie_chart.setRotationEnabled(true);

        // Deceleration of the rotation after dragging
        mpie_chart.setDragDecelerationFrictionCoef(0.95f);
        // Each redraw starts from angle 0, undoing any rotation the user made by touch.
        mpie_chart.setRotationAngle(0f);

        // Set Chartspecific values
        mpie_chart.setBackgroundColor(getBackground_color());
        // Entry labels are always black, whatever the background color.
        mpie_chart.setEntryLabelColor(Color.BLACK);
        // The hole takes the background color, so the donut hole blends into the chart area.
        mpie_chart.setHoleColor(getBackground_color());

        mpie_chart.setHoleRadius(getHole_radius());
        // getMax_angle never returns less than 90, so a saved value of 45 is drawn as a full 360
        // degree circle.
        mpie_chart.setMaxAngle(getMax_angle());

        // Set Charttitle
        mpie_chart.setCenterText(title);

        // The data set label is the chart title, while the legend that could show it is turned off
        // above.
        PieDataSet dataSet = new PieDataSet(values, this.title);
        dataSet.setSliceSpace(getSlice_space());
        // A tapped slice moves outward by 5 units.
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // With percent mode on, the chart passes each slice's share in percent to the formatter
        // instead of its weight.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(textsize_values);
        // show_caption turns every value text on or off, while the per-entry flag can hide single
        // values.
        data.setDrawValues(show_caption);

        mpie_chart.setData(data);

        return mpie_chart;
    }

    /**
     * As an inner class it reads the enclosing chart's percent_values each time a label is
     * formatted, so toggling the setting affects the next redraw.
     */
    private class MyValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter()
        {
            super();
        }

        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {

            // The pattern gives grouping and exactly two decimals in the default locale, e.g.
            // 1234.5 becomes "1,234.50" and 33.333 becomes "33.33".
            mFormat = new DecimalFormat("###,###,###,##0.00");
            // Value shall not be displayed - Label is set to ""
            if((Integer) pieEntry.getData() == 0){
                return "";
            } else if(percent_values == true) return mFormat.format(value) + "%";
            else return "" + mFormat.format(value);
        }
    }

    /**
     * Delegates to Object.clone, which throws CloneNotSupportedException unless the class
     * implements Cloneable.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    //Changes position of ChartValue to lower or higher value
    public void swapValue(Context context, Boolean up, int valueposition) {
        Log.d("Chartmaker", "Chart Pie - SwapValue called: " + valueposition);

        // Up means toward index 0, so position 2 changes places with 1; position 0 cannot move up
        // and only gets a toast.
        if (up == true) {
            if (valueposition == 0) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_up), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, valueposition, valueposition-1);
                Toast.makeText(context,context.getString(R.string.object_up), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The last index cannot move down; other positions trade with the next one, and the
            // list is changed in place.
            if (valueposition == valuelist.size()-1) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_down), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, valueposition, valueposition + 1);
                Toast.makeText(context,context.getString(R.string.object_down), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Getter/Setter methods
    public Integer getBackground_color() {
        // A null field is set to white and stored, so later reads and drawChart get the same
        // color.
        if(background_color == null) background_color = Color.WHITE;
        return background_color;
    }

    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }

    public float getMax_angle() {
        // Null or anything below 90 resets the field to 360 before returning.
        if(max_angle == null || max_angle < 90) max_angle = 360f; //Maximum angle of Piechart
        return max_angle;
    }

    public void setMax_angle(float max_angle) {
        this.max_angle = max_angle;
    }

    public float getSlice_space() {
        // Null becomes 0, meaning no gap between slices.
        if(slice_space == null)  slice_space = 0f;
        return slice_space;
    }

    public void setSlice_space(float slice_space) {
        this.slice_space = slice_space;
    }

    public float getHole_radius() {
        // Null becomes 0 here, not the constructor's default of 58.
        if(hole_radius == null) hole_radius = 0f;
        return hole_radius;
    }

    public void setHole_radius(float hole_radius) {
        this.hole_radius = hole_radius;
    }

    public Boolean getPercent_values() {
        return percent_values;
    }

    public void setPercent_values(Boolean percent_values) {
        this.percent_values = percent_values;
    }

    public Boolean getDrawhole_enabled() {
        return drawhole_enabled;
    }

    public void setDrawhole_enabled(Boolean drawhole_enabled) {
        this.drawhole_enabled = drawhole_enabled;
    }

    public Boolean getShow_title() {
        return show_title;
    }

    public void setShow_title(Boolean show_title) {
        this.show_title = show_title;
    }

    public Boolean getShow_description() {
        return this.show_description;
    }

    public void setShow_description(Boolean show_description) {
        this.show_description = show_description;
    }

    public Boolean getShow_caption() {
        return show_caption;
    }

    public void setShow_caption(Boolean show_caption) {
        this.show_caption = show_caption;
    }

    public Boolean getLegend_active() {
        return legend_active;
    }

    public void setLegend_active(Boolean legend_active) {
        this.legend_active = legend_active;
    }

    public int getTextsize_legend() {
        return textsize_legend;
    }

    public void setTextsize_legend(int textsize_legend) {
        this.textsize_legend = textsize_legend;
    }

    public int getTextsize_description() {
        return textsize_description;
    }

    public void setTextsize_description(int textsize_description) {
        this.textsize_description = textsize_description;
    }

    public int getLegend_count() {
        return legend_count;
    }

    public void setLegend_count(int legend_count) {
        this.legend_count = legend_count;
    }

    public int getTextsize_values() {
        return textsize_values;
    }

    public void setTextsize_values(int textsize_values) {
        this.textsize_values = textsize_values;
    }

    public int getTextcolor_legend() {
        return textcolor_legend;
    }

    public void setTextcolor_legend(int textcolor_legend) {
        this.textcolor_legend = textcolor_legend;
    }

    public int getTextcolor_description() {
        return textcolor_description;
    }

    public void setTextcolor_description(int textcolor_description) {
        this.textcolor_description = textcolor_description;
    }

    /**
     * These Float overloads accept null, which the matching getters later turn into their
     * defaults.
     */
    public void setMax_angle(Float max_angle) {
        this.max_angle = max_angle;
    }

    public void setSlice_space(Float slice_space) {
        this.slice_space = slice_space;
    }

    public void setHole_radius(Float hole_radius) {
        this.hole_radius = hole_radius;
    }

    /**
     * Returns the live list, so changes made through it skip neuberechnen and saving until the
     * next addValue or deleteValue.
     */
    public ArrayList<Value_Pie> getValuelist() {return this.valuelist; }

    public void setValuelist(ArrayList<Value_Pie> valuelist) {this.valuelist = valuelist;   }

    /**
     * Returns the pie name directly, without the switch in Chart_Master.
     */
    public String getChartName(){
        return Meta.getContext().getString(R.string.chart_pie);
    }

    /**
     * Must stay equal to the chart_type set in the constructor.
     */
    public int getChartType(){ return Meta.PIE;    }
}
