/*
 * Holds the data and display settings of a bubble chart: a list of Value_Bubble entries plus text
 * sizes, colours and axis options, saved through SpeicherLadeManager whenever a mutating call
 * passes save as true. Adding or deleting a value first recomputes each value's percent share with
 * neuberechnen, then saves. drawChart turns the active values into hellocharts BubbleChartData on
 * a given view, and getChartBitmap uses it to render an offscreen 1024 by 1024 image. getGraphInfo
 * exports every value as one dataset in the shared GraphInfo model.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.BubbleChartData;
import lecho.lib.hellocharts.model.BubbleValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.ConversionManager.GraphDataPoint;
import obranor.chartmakerpro.ConversionManager.GraphDataSet;
import obranor.chartmakerpro.ConversionManager.GraphInfo;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ImageUtils;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Chart_Bubble extends Chart_Master implements Serializable, ChartMakerInterfaces.Chart, ChartMakerInterfaces.SingleDatasetChart {

    public static String PREFIX = "chart_bubble";
    /**
     * Java serialization checks this number, so changing it stops previously serialized
     * Chart_Bubble objects from being read back.
     */
    static final long serialVersionUID = 2L;

    //Speicherliste fuer mehrere Werte
    public ArrayList<Value_Bubble> valuelist;
    public int tester;

    //Einstellungsattribute unterhalb

    //Diagramm
    public double dummy5;
    public double dummy6;
    public double dummy7;
    public double dummy8;


    //Diagramm - Gesamt
    public Boolean percent_values = true;
    public Boolean drawhole_enabled = true;
    public Boolean drawcentertext_enabled = true;
    public Boolean caption_enabled = true;
    public Boolean show_shadows = false;
    public Boolean disable_legend = false;
    public Boolean old_legend = false;
    public int textsize_legend = 12;
    public int textsize_description = 12;
    public int legend_count = 3;
    public int textsize_labels = 12;
    /**
     * Private and boxed, unlike the other colours, so drawChart reads it through
     * getBackground_color, which replaces a null with white.
     */
    private Integer background_color = Color.WHITE;
    public int textcolor_legend = Color.BLACK;
    public int textcolor_description = Color.BLACK;
    public int x_axis_textsize = 10;
    public int y_axis_textsize = 10;
    public Boolean x_axis_activated = true;
    public Boolean y_axis_activated = true;
    public String x_axis_text = "";
    public String y_axis_text = "";

    //nicht verwenden
    public Boolean dummy11;
    public Boolean dummy12;
    public String dummy15 = "";
    public String dummy16 = "";
    

    //Summe die in Prozentrechnerei verwendet wird
    float sum_weight = 0f;
    /**
     * Written only by getSumWeightWithInactive, each time that method runs.
     */
    float sum_weight_with_inactive = 0f;


    /**
     * Reads Meta.getContext() for screen size and sample colours, so a context must be available
     * before any Chart_Bubble is created.
     */
    public Chart_Bubble(String mtitle, String mdescription, boolean addTestDpdata) {
        super(mtitle, mdescription);

        //Array initiieren
        valuelist = new ArrayList<>();
        // Must stay equal to the value returned by getChartType.
        chart_type = Meta.BUBBLE;
        this.save_prefix = PREFIX;

        // Größe erkennen und entsprechend Einstellungen anpassen
        int layout_size = Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (layout_size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textsize_legend = 15;
            textsize_description = 17;
            textsize_labels = 15;
            x_axis_textsize = 15;
            y_axis_textsize = 15;
            System.out.println("Screensize Large erkannt");
        } else if (layout_size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textsize_legend = 17;
            textsize_description = 20;
            textsize_labels = 15;
            x_axis_textsize = 15;
            y_axis_textsize = 15;
            System.out.println("Screensize XLarge erkannt");
        }

        // Sample values go straight into the list, so neuberechnen does not run for them here.
        if (addTestDpdata) {
            valuelist.add(new Value_Bubble("Test1", 1, 50f, 5f, Meta.getContext().getResources().getColor(R.color.green_1),this));
            valuelist.add(new Value_Bubble("Test2", 2, 35f, 10f, Meta.getContext().getResources().getColor(R.color.yellow_2),this));
            valuelist.add(new Value_Bubble("Test2", 5, 10f, 3f, Meta.getContext().getResources().getColor(R.color.red_1),this));
        }


    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue value, boolean save) {
        Log.d("Chartmaker", "Chart_Bubble - addValue called: " + title + " has now " + valuelist.size() + " values");

        // The cast throws ClassCastException for any ChartValue that is not a Value_Bubble, before
        // the list changes.
        this.valuelist.add((Value_Bubble) value);
        // Recalculating before saving keeps the stored percentages in line with the new list.
        neuberechnen();
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue value, int position, boolean save) {
        Log.d("Chartmaker", "Chart_Bubble - addValue called on position " + position + " : " + title + " has now " + valuelist.size() + " values");
        // Position must lie in 0..size; otherwise ArrayList.add throws IndexOutOfBoundsException
        // and nothing is recalculated or saved.
        this.valuelist.add(position, (Value_Bubble) value);
        neuberechnen();
        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void deleteValue(ChartMakerInterfaces.ChartValue value, boolean save) {
        Log.d("Chartmaker", "Chart_Bubble - deleteValue called: " + title + " has now " + valuelist.size() + " values");
        // Removal matches by equals; the toast below shows even when no element was removed.
        this.valuelist.remove(value);
        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed), Toast.LENGTH_SHORT).show();

        neuberechnen();

        if (save) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }

    }

    @Override
    public String getChartName() {
        return Meta.getContext().getString(R.string.chart_bubble);
    }

    @Override
    public int getChartType() {
        return Meta.BUBBLE;
    }

    @Override
    public GraphInfo getGraphInfo() {

        Log.d("Chartmaker", "Chart_Bubble - getGraphInfo aufgerufen: ");

        //values of dataset
        ArrayList<GraphDataPoint> datapoint_values = new ArrayList<>();

        Value_Bubble dp;
        // Every value becomes a point here, active or not, whereas drawChart skips inactive ones.
        for (int i = 0; i < this.valuelist.size(); i++) {
            dp = valuelist.get(i);
            // GraphDataPoint takes y before x.
            datapoint_values.add(new GraphDataPoint(dp.title, dp.y_value, dp.x_value, dp.color, true));
        }

        //1 Dataset, coloured like the first value, or green like a new dataset when there is none
        GraphDataSet graphdataset = new GraphDataSet("", valuelist.isEmpty() ? Meta.getContext().getResources().getColor(R.color.sms_green) : valuelist.get(0).color, datapoint_values, true);
        ArrayList<GraphDataSet> graphdatasetlist = new ArrayList<>();
        graphdatasetlist.add(graphdataset);

        //Main object
        GraphInfo infoline = new GraphInfo(title, description, graphdatasetlist);
        // Copies the display settings into the export object; the axis formatting fields receive
        // the plain axis caption strings.
        infoline.chart_description_fontcolor = this.textcolor_description;
        infoline.chart_description_fontsize = this.textsize_description;
        infoline.chart_background_color = this.background_color;

        infoline.yaxis_left_show = y_axis_activated;
        infoline.yaxis_left_fontsize = y_axis_textsize;
        infoline.yaxis_left_formatting = y_axis_text;
        infoline.xaxis_show = x_axis_activated;
        infoline.xaxis_fontsize = x_axis_textsize;
        infoline.xaxis_formatting = x_axis_text;

        infoline.legend_fontsize = textsize_legend;
        infoline.legend_values_per_row = legend_count;
        infoline.legend_fontcolor = textcolor_legend;
        infoline.value_text_fontsize = textsize_labels;

        infoline.yaxis_left_show = y_axis_activated;
        infoline.yaxis_left_fontsize = y_axis_textsize;
        infoline.yaxis_left_formatting = y_axis_text;
        infoline.xaxis_show = x_axis_activated;
        infoline.xaxis_fontsize = x_axis_textsize;
        infoline.xaxis_formatting = x_axis_text;

        return infoline;
    }

    @Override
    public Bitmap getChartBitmap() {
        Log.d("Chartmaker", "getChartBitmap of Bubblechart called");

        // Inflated without a parent view, so the chart exists only offscreen for this export.
        View view_to_bitmap = ((LayoutInflater) Meta.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_chart_bubble_to_bitmap, null, false);
        BubbleChartView chart = (BubbleChartView) view_to_bitmap.findViewById(R.id.chartchoose_bubble);

        // drawChart fills the chart that lives inside the inflated view, and that whole view is
        // rendered below.
        chart = drawChart(chart);

        //render the view at a fixed export size
        return ImageUtils.drawToBitmap(view_to_bitmap, 1024, 1024);
    }

    /**
     * Sets each value's percent to its share of the sum of all y values, inactive ones included.
     * Example: y values 2 and 6 give sum_weight 8 and percents 25 and 75. An empty list leaves
     * sum_weight at 0 and nothing to update; a zero sum with values present makes the float
     * division give NaN or infinity. List order does not affect the result.
     */
    public void neuberechnen() {
        sum_weight = 0;
        //Summe ermitteln
        for (int i = 0; i < valuelist.size(); i++) {
            sum_weight += valuelist.get(i).y_value;
        }

        //Prozente neu berechnen
        for (int i = 0; i < valuelist.size(); i++) {
            //Prozent neu berechnen
            valuelist.get(i).percent = (valuelist.get(i).y_value / sum_weight) * 100;
        }
    }

    /**
     * Sums the y values of active entries only; the result is recomputed on each call and not
     * stored.
     */
    public float getSumWeight() {
        float sum = 0f;
        Value_Bubble bubblevalue;
        for (int i = 0; i < this.valuelist.size(); i++) {
            bubblevalue = valuelist.get(i);
            if (bubblevalue.getValue_active()) {
                sum += bubblevalue.y_value;
            }
        }
        return sum;
    }

    public float getSumWeightWithInactive() {

        sum_weight_with_inactive = 0f;
        Value_Bubble bubblevalue;

        for (int i = 0; i < this.valuelist.size(); i++) {
            bubblevalue = valuelist.get(i);
            sum_weight_with_inactive += bubblevalue.y_value;
        }
        return sum_weight_with_inactive;

    }

    /**
     * Counts entries whose getValue_active is true; an empty list gives 0.
     */
    public int getCountActiveValues() {
        int counter = 0;
        Value_Bubble bubblevalue;
        for (int i = 0; i < this.valuelist.size(); i++) {
            bubblevalue = valuelist.get(i);
            if (bubblevalue.getValue_active()) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Stops at the first inactive entry; an empty list gives false.
     */
    public boolean hasInactiveValues() {
        Value_Bubble bubblevalue;
        for (int i = 0; i < this.valuelist.size(); i++) {
            bubblevalue = valuelist.get(i);
            if (!bubblevalue.getValue_active()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds chart data from active values only, attaches it to the passed view and returns that
     * same view. Each bubble takes x, y and z from its value, where hellocharts uses z for the
     * bubble size.
     */
    public BubbleChartView drawChart(BubbleChartView chart) {

        ValueShape shape = ValueShape.CIRCLE;
        ValueShape shape_square = ValueShape.SQUARE;

        List<BubbleValue> bubbleValues = new ArrayList<>();

        //extract every value ; build bubblechartdata and add to bubblevalue list
        Value_Bubble value_normal;
        for (int i = 0; i < valuelist.size(); i++) {
            value_normal = valuelist.get(i);

            if (value_normal.getValue_active()) {
                BubbleValue singlevalue = new BubbleValue(value_normal.x_value, value_normal.y_value, value_normal.z_value);
                singlevalue.setColor(value_normal.color);

                // as_diamand selects the square shape; every other value is drawn as a circle.
                if (value_normal.as_diamand) {
                    singlevalue.setShape(shape_square);
                } else {
                    singlevalue.setShape(shape);
                }
                // This per-value switch only matters when caption_enabled is true, because
                // setHasLabels below turns labels on or off for the whole chart.
                if (value_normal.show_text_caption) {
                    singlevalue.setLabel(value_normal.title);
                } else {
                    singlevalue.setLabel("");
                }
                bubbleValues.add(singlevalue);
            }
        }

        //generate bubble data out of bubble values) ; fill data with additional infos
        BubbleChartData data = new BubbleChartData(bubbleValues);
        data.setHasLabels(caption_enabled);
        data.setValueLabelTextSize(textsize_labels);
        // Passing null removes the axis, so a disabled axis is not drawn at all.
        if (x_axis_activated) {
            Axis axisX = new Axis();
            axisX.setName(x_axis_text);
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(x_axis_textsize);
            data.setAxisXBottom(axisX);
        } else {
            data.setAxisXBottom(null);
        }

        if (y_axis_activated) {
            // Only the y axis draws grid lines across the chart.
            Axis axisY = new Axis().setHasLines(true);
            axisY.setName(y_axis_text);
            axisY.setTextColor(Color.BLACK);
            axisY.setTextSize(y_axis_textsize);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisYLeft(null);
        }

        //push bubble data to chart; set extra chart data (background)
        chart.setBubbleChartData(data);
        chart.setBackgroundColor(this.getBackground_color());
        return chart;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void addSpacebarAfter(int position) {
        //Neuberechnen
        neuberechnen();
    }

    /**
     * Writes white back into the field when it is null, so later direct reads of background_color
     * see white too.
     */
    public Integer getBackground_color() {
        if (background_color == null) {
            background_color = Color.WHITE;
        }
        return background_color;
    }

    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }

    /**
     * Swaps the entry at position with a neighbour: up moves it toward index 0, otherwise toward
     * the end. At either end only a toast is shown and the list stays unchanged. A position
     * outside the list makes Collections.swap throw IndexOutOfBoundsException. Nothing is saved
     * here.
     */
    public void swapValue(Context context, Boolean up, int position) {
        if (up) {
            //verschieben war nach hinten
            if (position == 0) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_up), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, position, position - 1);
                Toast.makeText(context, context.getString(R.string.object_up), Toast.LENGTH_SHORT).show();
            }

        } else {
            //verschieben nach vorne
            if (position == valuelist.size() - 1) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_down), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, position, position + 1);
                Toast.makeText(context, context.getString(R.string.object_down), Toast.LENGTH_SHORT).show();

            }
        }
    }


}
