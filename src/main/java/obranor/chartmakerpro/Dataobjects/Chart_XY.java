/*
 * Holds the points of an XY chart (title, X, Y, color, active flag) together with axis, scaling,
 * limit-line and text-size settings, and renders them as an MPAndroidChart bar chart. Value edits
 * go through addValue and deleteValue, which recompute each value's percent share of the X sum and
 * optionally persist the chart through SpeicherLadeManager. drawChart builds bar entries from
 * active values only and configures both Y axes and the X axis. getChartBitmap runs drawChart on
 * an offscreen layout and rasterizes it, while getGraphInfo copies the same settings into a
 * GraphInfo. Many boxed settings are read through getters that replace null with a default and
 * store it back, so drawChart never unboxes null.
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

public class Chart_XY extends Chart_Master implements Serializable, ChartMakerInterfaces.Chart,
        ChartMakerInterfaces.SingleDatasetChart {
    /**
     * Java serialization compares this value when reading a stored object, so it must change only
     * when the serialized form becomes incompatible.
     */
    static final long serialVersionUID = 15L;
    /**
     * Copied into save_prefix by the constructor.
     */
    public static String PREFIX = "chart_xy";



    /**
     * All values, active and inactive, in display order; swapValue reorders this list and every
     * loop in the class walks it by index.
     */
    public ArrayList<Value_XY> valuelist = new ArrayList<>();
    /**
     * Rebuilt on each drawChart call from the active values only, in list order.
     */
    private ArrayList<Value_XY> valuelist_active;


    /**
     * Used for drawing only when the scale type is Meta.SCALE_CUSTOM; the getters and setters turn
     * null back into 100 and 0.
     */
    private Float yaxis_maxvalue = 100f;
    private Float yaxis_minvalue = 0f;

    /**
     * Compared in drawChart against Meta.SCALE_ZERO, Meta.SCALE_AUTOMATIC and Meta.SCALE_CUSTOM;
     * any other value leaves the left axis as the negative-value check sets it.
     */
    private Integer scaletype = 0;

    private Boolean yaxis_left_draw = true;
    private Boolean yaxis_left_gridline = false;
    private Integer yaxis_left_textsize = 12;
    private String yaxis_left_format = "";

    private Boolean yaxis_right_draw = true;
    private Boolean yaxis_right_gridline = false;
    private Integer yaxis_right_textsize = 12;
    private String yaxis_right_format = "";

    private Boolean xaxis_draw = true;
    private Boolean xaxis_gridline = false;
    private Integer xaxis_textsize = 12;
    private String xaxis_format = "";

    /**
     * Passed to BarData.setBarWidth, which measures width in X-axis units, so 0.8 fills 80% of one
     * X unit.
     */
    private Float barwidth = 0.80f;
    private Integer background_color = Color.WHITE;


    /**
     * textsize_xaxis sizes the labels drawn above the bars and becomes value_text_fontsize in
     * GraphInfo; the X-axis label size is xaxis_textsize.
     */
    public int textsize_legend = 12;
    public int textsize_description = 12;
    /**
     * Only exported as legend_values_per_row; drawChart turns the legend off.
     */
    public int legend_count = 3;
    public int textsize_xaxis = 12;
    public int textcolor_legend = Color.BLACK;
    public int textcolor_description = Color.BLACK;

    /**
     * May be null; drawChart replaces null with false before unboxing, while getGraphInfo copies
     * the field unchanged.
     */
    public Boolean limitline_1_activated;
    public float limitline_1_height;
    public String limitline_1_text = "";

    public Boolean limitline_2_activated;
    public float limitline_2_height;
    public String limitline_2_text = "";

    /**
     * sum_weight is the X total written by neuberechnen; sum_weight_with_inactive is overwritten
     * by each getSumWeightWithInactive call.
     */
    float sum_weight = 0, sum_weight_with_inactive = 0;



    /**
     * Text sizes are raised on large and extra-large screens; with add_testdata three sample
     * values with resource colors are added without running neuberechnen.
     */
    public Chart_XY(String title, String description, boolean add_testdata) {
        super(title, description);
        // Must equal the value returned by getChartType.
        chart_type=Meta.XY;
        save_prefix=PREFIX;
        // The masked screenLayout bits give the size class; small and normal screens keep the
        // field defaults of 12.
        if ((Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a Large screen device ...
            textsize_legend = 15;
            textsize_description = 17;
            textsize_xaxis = 15;
            System.out.println("Screensize Large erkannt");
        } else if ((Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on a XLarge screen device ...
            textsize_legend = 17;
            textsize_description = 20;
            textsize_xaxis = 15;
            System.out.println("Screensize XLarge erkannt");
        }
        if (add_testdata) {
            this.valuelist.add(new Value_XY("Test1", 10, 1, Meta.getContext().getResources().getColor(R.color.green_1), this));
            this.valuelist.add(new Value_XY("Test2", 5, 3, Meta.getContext().getResources().getColor(R.color.yellow_2), this));
            this.valuelist.add(new Value_XY("Test3", 3, 7, Meta.getContext().getResources().getColor(R.color.red_1), this));
        }

    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue value, boolean save) {
        // The logged count is taken before the add, so it is one less than the new size.
        Log.d("Chartmaker", "Chart_XY - addValue called: " + title + " has now " + valuelist.size() + " values");
        valuelist.add((Value_XY) value);
        // Percents are recomputed before saving, so the stored chart carries shares that include
        // the new value.
        neuberechnen();
        if (save) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue value, int position, boolean save) {
        Log.d("Chartmaker", "Chart_XY - addValue called on position " + position + " : " + title + " has now " + valuelist.size() + " values");
        // ArrayList.add throws IndexOutOfBoundsException when position is below 0 or above the
        // current size, before any recompute or save.
        valuelist.add(position, (Value_XY) value);
        neuberechnen();
        if (save) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    @Override
    public void deleteValue(ChartMakerInterfaces.ChartValue value, boolean save) {
        Log.d("Chartmaker", "Chart_XY - deleteValue called: " + title + " has now " + valuelist.size() + " values");
        // Removal uses equals; if the value is absent the list stays as it was, yet the toast,
        // recompute and save still run.
        valuelist.remove(value);
        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed), Toast.LENGTH_SHORT).show();
        neuberechnen();
        if (save) SpeicherLadeManager.saveChart(Meta.getContext(), this);
    }

    /**
     * Exports one dataset holding every value; the chart title, description and current settings
     * are copied field by field into the GraphInfo.
     */
    @Override
    public GraphInfo getGraphInfo(){
        Log.d("Chartmaker", "Chart_Bar - getGraphInfo aufgerufen: "  );
        ArrayList<GraphDataPoint> graphDataPointList = new ArrayList<>();
        for (Value_XY value: valuelist){
            // Inactive values are exported too, each with the flag set to true; note the argument
            // order is title, Y, X, color.
            GraphDataPoint datapoint = new GraphDataPoint(value.getTitle(), value.getY_value(), value.getX_value(),value.getColor(),true);
            graphDataPointList.add(datapoint);
        }
        // The dataset color is taken from the first value; an empty list gives it the green of a
        // new dataset.
        GraphDataSet graphDataSet =  new GraphDataSet("", valuelist.isEmpty() ? Meta.getContext().getResources().getColor(R.color.sms_green) : valuelist.get(0).getColor(), graphDataPointList, true);

        ArrayList<GraphDataSet> graphDataSetslist = new  ArrayList<>();
        graphDataSetslist.add(graphDataSet);
        // The single dataset is wrapped in a list because GraphInfo takes a list of datasets.
        GraphInfo gr = new GraphInfo(title,description,graphDataSetslist);

        gr.chart_description_fontcolor = textcolor_description;
        gr.chart_description_fontsize = textsize_description;
        gr.chart_background_color = background_color;

        gr.yaxis_left_show = yaxis_left_draw;
        gr.yaxis_right_show = yaxis_right_draw;
        gr.yaxis_left_fontsize = yaxis_left_textsize;
        gr.yaxis_right_fontsize = yaxis_right_textsize;
        gr.yaxis_left_formatting = yaxis_left_format;
        gr.yaxis_right_formatting = yaxis_right_format;
        // The exported Y grid flag follows the left axis gridline setting only.
        gr.yaxis_grid_show = yaxis_left_gridline;
        gr.yaxis_scaling_type = scaletype;
        gr.yaxis_scaling_maxvalue=yaxis_maxvalue;
        gr.yaxis_scaling_minvalue=yaxis_minvalue;

        gr.xaxis_show=xaxis_draw;
        gr.xaxis_fontsize=xaxis_textsize;
        gr.xaxis_grid_show=xaxis_gridline;
        gr.xaxis_formatting=xaxis_format;

        gr.limitline_1_activated = limitline_1_activated;
        gr.limitline_1_text = limitline_1_text;
        gr.limitline_1_value = limitline_1_height;

        gr.limitline_2_activated = limitline_2_activated;
        gr.limitline_2_text = limitline_2_text;
        gr.limitline_2_value =  limitline_2_height;

        gr.legend_fontsize  = textsize_legend;
        gr.legend_values_per_row = legend_count;
        gr.legend_fontcolor = textcolor_legend;

        // The bar value label size, not the X-axis label size.
        gr.value_text_fontsize = textsize_xaxis;





        return gr;
    }

    /**
     * Sums Y over active values only, while neuberechnen sums X over all values; Y values 10
     * (active) and 5 (inactive) give 10.
     */
    public float getSumWeight() {
        float gesamtgewicht = 0;
        for (int i = 0; i < valuelist.size(); i++) {
            Value_XY v = valuelist.get(i);
            if (v.getValue_active()) gesamtgewicht += v.getY_value();
        }
        return gesamtgewicht;
    }

    /**
     * Sums Y over every value, inactive ones included, and also stores the total in
     * sum_weight_with_inactive; 10 and 5 give 15.
     */
    public float getSumWeightWithInactive() {
        sum_weight_with_inactive = 0;
        for (int i = 0; i < valuelist.size(); i++) {
            Value_XY v = valuelist.get(i);
            sum_weight_with_inactive += v.getY_value();
        }
        return sum_weight_with_inactive;
    }


    /**
     * Counts values whose active flag is set; an empty list gives 0.
     */
    public int getCountActiveValues() {
        int anzahl_aktiv = 0;
        for (int i = 0; i < valuelist.size(); i++) {
            if (valuelist.get(i).getValue_active()) anzahl_aktiv++;
        }
        return anzahl_aktiv;
    }

    /**
     * Stops at the first inactive value; an empty list gives false.
     */
    public boolean hasInactiveValues() {
        for (int i = 0; i < valuelist.size(); i++) {
            if (valuelist.get(i).getValue_active() == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates a layout without a parent, lets drawChart fill its BarChart and rasterizes the view
     * at 1024 by 1024 pixels through ImageUtils.
     */
    @Override
    public Bitmap getChartBitmap() {
        Log.d("Chartmaker", "getChartBitmap of XYchart called");
        LayoutInflater inflater = (LayoutInflater) Meta.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(R.layout.view_chart_xy_to_bitmap, null, false);
        BarChart mChart = inflatedView.findViewById(R.id.chartchoose_xy);
        drawChart(mChart);

        return ImageUtils.drawToBitmap(inflatedView, 1024, 1024);
    }

    /**
     * Sets each value's percent to its share of the X total over all values, inactive included: X
     * values 1, 3 and 6 sum to 10 and give 10, 30 and 60. A zero total, such as from X values 2
     * and -2, sets every percent to 0 instead of dividing by zero.
     */
    private void neuberechnen() {
        sum_weight = 0;
        int i = 0;
        for (i = 0; i < valuelist.size(); i++) sum_weight += valuelist.get(i).getX_value();
        if (sum_weight == 0) {
            for (i = 0; i < valuelist.size(); i++) {
                valuelist.get(i).percent = 0;
                System.out.println("Prozent: " + valuelist.get(i).percent);
            }
        } else
            for (i = 0; i < valuelist.size(); i++) {
                valuelist.get(i).percent = (valuelist.get(i).getX_value()) / sum_weight * 100;
                System.out.println("Prozent: " + valuelist.get(i).percent);
            }


    }


    /**
     * Fills the given BarChart and returns the same instance; colors and entries are added in the
     * same step, so the Nth color belongs to the Nth active value.
     */
    public BarChart drawChart(BarChart chart) {


        ArrayList<Integer> colors = new ArrayList();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        valuelist_active = new ArrayList<>();

        int i = 0;
        for (i = 0; i < valuelist.size(); i++) {
            Value_XY v = valuelist.get(i);

            if (v.getValue_active()) {
                valuelist_active.add(v);
                colors.add(v.getColor());
                // Label rules: neither flag gives an empty label, value only gives the Y value,
                // title only gives the title, and both give "Y - title", so Y 5 and title "A" give
                // "5.0 - A".
                String label = "";
                if (v.getShow_value_above_bar())label = ""+v.getY_value();
                if (v.getShow_title())label = v.getTitle();
                if (v.getShow_value_above_bar() && v.getShow_title())label = v.getY_value()+ " - "+v.getTitle();
                // The bar sits at the X value with height Y; the label rides along as entry data,
                // which MyValueFormatter reads back.
                entries.add(new BarEntry(v.getX_value(), v.getY_value(),label));
            }
        }

        // The dataset label is never shown because the legend is disabled below.
        BarDataSet ds = new BarDataSet(entries, "DataSet");
        ds.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(ds);


        BarData data = new BarData(dataSets);
        data.setValueTextSize(textsize_xaxis);
        // Each bar shows its stored label string instead of a formatted number.
        data.setValueFormatter(new MyValueFormatter());


        data.setBarWidth(getBarwidth());
        // Overwritten further down by the configured background color, which is the one that
        // shows.
        chart.setBackgroundColor(Color.WHITE);

        // MPAndroidChart stops drawing value labels once more than 60 entries are visible.
        chart.setMaxVisibleValueCount(60);
        chart.getLegend().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);

        chart.setDescription(null);
        chart.setDrawGridBackground(false);


        chart.setExtraBottomOffset(10);
        chart.setExtraRightOffset(10);
        chart.setExtraLeftOffset(10);

        chart.setBackgroundColor(getBackground_color());

        XAxis xAxis = chart.getXAxis();
        // X-axis numbers get the same DecimalFormat pattern plus the X format suffix.
        xAxis.setValueFormatter(new MyAxisValueFormatter(getXaxis_format()));

        xAxis.setDrawLabels(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(getXaxis_gridline());
        xAxis.setTextSize(getXaxis_textsize());
        xAxis.setEnabled(getXaxis_draw());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new MyAxisValueFormatter(getYaxis_left_format()));
        // A very small granularity lets the axis place labels at fractional steps, so narrow Y
        // ranges still get several labels.
        leftAxis.setGranularity(0.00001f);
        leftAxis.setEnabled(getYaxis_left_draw());
        leftAxis.setDrawGridLines(getYaxis_left_gridline());
        leftAxis.setTextSize(getYaxis_left_textsize());
        // Starting value only; the scaletype block below may set it again.
        leftAxis.setDrawZeroLine(false);

        // Starts at zero unless any Y value is negative, inactive values included. The scaletype
        // block below sets this again for scale types 0 and 1.
        leftAxis.setStartAtZero(true);
        for (i = 0; i < valuelist.size(); i++) {
            Value_XY v = valuelist.get(i);
            if (v.getY_value() < 0) leftAxis.setStartAtZero(false);
        }


        YAxis rightAxis = chart.getAxisRight();
        // The right axis mirrors the left axis settings with its own format, visibility, grid and
        // text size.
        rightAxis.setValueFormatter(new MyAxisValueFormatter(getYaxis_right_format()));
        rightAxis.setGranularity(0.00001f);
        rightAxis.setEnabled(getYaxis_right_draw());
        rightAxis.setDrawGridLines(getYaxis_right_gridline());
        rightAxis.setTextSize(getYaxis_right_textsize());

        // A maximum that scale type 2 left on this chart view is cleared first.
        rightAxis.resetAxisMaxValue();
        leftAxis.resetAxisMaxValue();
        // Zero scaling starts both axes at zero unless some Y, inactive values included, is
        // negative; automatic scaling lets the library fit both ends to the data; custom scaling
        // fixes both axes to the stored minimum and maximum.
        if (getScaletype() == Meta.SCALE_ZERO) {
            rightAxis.setStartAtZero(true);
            leftAxis.setStartAtZero(true);
            for (i = 0; i < valuelist.size(); i++) {
                Value_XY v = valuelist.get(i);
                if (v.getY_value() < 0) {
                    rightAxis.setStartAtZero(false);
                    leftAxis.setStartAtZero(false);
                }
            }

        } else if (getScaletype() == Meta.SCALE_AUTOMATIC) {
            rightAxis.setStartAtZero(false);
            leftAxis.setStartAtZero(false);

        } else if (getScaletype() == Meta.SCALE_CUSTOM) {
            // Both axes get the same fixed range, so left and right labels stay aligned.
            rightAxis.setAxisMaxValue(getYaxis_maxvalue());
            rightAxis.setAxisMinValue(getYaxis_minvalue());
            leftAxis.setAxisMaxValue(getYaxis_maxvalue());
            leftAxis.setAxisMinValue(getYaxis_minvalue());

        }

        ///limitline
        if (limitline_1_activated == null) limitline_1_activated = false;
        if (limitline_1_text == null) limitline_1_text ="";
        if (limitline_2_activated == null) limitline_2_activated = false;
        if (limitline_2_text == null) limitline_2_text ="";

        // Limit lines live only on the right axis; old ones are removed first so redrawing into
        // the same chart view does not stack copies, and both lines use text size 12 whatever the
        // other text settings are.
        rightAxis.removeAllLimitLines();
        if (limitline_1_activated) {
            LimitLine upperLimit = new LimitLine(limitline_1_height);
            upperLimit.setTextSize(12);
            upperLimit.setLabel(limitline_1_text);
            rightAxis.addLimitLine(upperLimit);
        }
        if (limitline_2_activated){
            LimitLine upperLimit = new LimitLine(limitline_2_height);
            upperLimit.setTextSize(12);
            upperLimit.setLabel(limitline_2_text);
            rightAxis.addLimitLine(upperLimit);
        }
        // Data is attached last; the chart computes its axis ranges when data is set, so the axis
        // settings above are already in place.
        chart.setData(data);
        return chart;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Overridden to make clone public on this type; the copy is whatever Chart_Master's clone
        // produces.
        return super.clone();
    }

    /**
     * Up swaps the value with its predecessor and down with its successor; at either end a toast
     * reports that nothing moved. Neither percents nor the saved file are updated here, and a
     * position outside the list makes Collections.swap throw IndexOutOfBoundsException.
     */
    public void swapValue(Context context, Boolean up, int value_position) {


        if (up) {
            if (value_position == 0) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_up), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, value_position, value_position - 1);
                Toast.makeText(context, context.getString(R.string.object_up), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (value_position == valuelist.size() - 1) {
                Toast.makeText(context, context.getString(R.string.object_alrdy_down), Toast.LENGTH_SHORT).show();
            } else {
                Collections.swap(valuelist, value_position, value_position + 1);
                Toast.makeText(context, context.getString(R.string.object_down), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Inner class, so each instance holds a reference to the chart that created it.
     */
    public class MyValueFormatter extends ValueFormatter {
        @Override
        public String getBarLabel(BarEntry barEntry) {
            Log.d("Chartmaker", "Get BarLabel called");
            // Returns the label string drawChart stored as entry data; an empty label draws
            // nothing above the bar.
            return (String) barEntry.getData();
        }
    }


    /**
     * Formats axis numbers with thousands grouping and up to three decimals, then appends the
     * configured suffix: 2.5 with "%" gives "2.5%", and 1234567 with an empty suffix gives
     * "1,234,567" using the default locale's separators.
     */
    public class MyAxisValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;
        private String formatstring;

        public MyAxisValueFormatter(String formatstring) {
            this.formatstring = formatstring;
            // The pattern's zero forces at least one integer digit, so 0.25 prints as 0.25, and
            // digits beyond the third decimal are rounded away.
            mFormat = new DecimalFormat("###,###,###,##0.###");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + formatstring;
        }
    }






    public void setYaxis_left_draw(Boolean yaxis_left_draw) {
        this.yaxis_left_draw = yaxis_left_draw;
    }


    /**
     * Like the other boxed getters below, a null field is replaced by its default and stored back
     * before returning.
     */
    public Boolean getYaxis_left_draw() {
        if (this.yaxis_left_draw == null) this.yaxis_left_draw = true;
        return yaxis_left_draw;
    }


    public Boolean getYaxis_left_gridline() {
        if (this.yaxis_left_gridline == null) this.yaxis_left_gridline = false;
        return yaxis_left_gridline;
    }


    public Integer getYaxis_left_textsize() {
        if (this.yaxis_left_textsize == null) this.yaxis_left_textsize = 12;
        return yaxis_left_textsize;
    }


    public String getYaxis_left_format() {
        if (this.yaxis_left_format == null) this.yaxis_left_format = "";
        return yaxis_left_format;
    }


    public Boolean getYaxis_right_draw() {
        if (this.yaxis_right_draw == null) this.yaxis_right_draw = true;
        return yaxis_right_draw;
    }


    public Boolean getYaxis_right_gridline() {
        if (this.yaxis_right_gridline == null) this.yaxis_right_gridline = false;
        return yaxis_right_gridline;
    }


    public Integer getYaxis_right_textsize() {
        if (this.yaxis_right_textsize == null) this.yaxis_right_textsize = 12;
        return yaxis_right_textsize;
    }


    public String getYaxis_right_format() {
        if (this.yaxis_right_format == null) this.yaxis_right_format = "";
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


    public Boolean getXaxis_draw() {
        if (this.xaxis_draw == null) this.xaxis_draw = true;
        return xaxis_draw;
    }


    public void setXaxis_draw(Boolean xaxis_draw) {
        this.xaxis_draw = xaxis_draw;
    }


    public Boolean getXaxis_gridline() {
        if (this.xaxis_gridline == null) this.xaxis_gridline = false;
        return xaxis_gridline;
    }


    public void setXaxis_gridline(Boolean xaxis_gridline) {
        this.xaxis_gridline = xaxis_gridline;
    }


    public Integer getXaxis_textsize() {
        if (this.xaxis_textsize == null) this.xaxis_textsize = 12;
        return xaxis_textsize;
    }


    public void setXaxis_textsize(Integer xaxis_textsize) {
        this.xaxis_textsize = xaxis_textsize;
    }


    public String getXaxis_format() {
        if (this.xaxis_format == null) this.xaxis_format = "";
        return xaxis_format;
    }


    public void setXaxis_format(String xaxis_format) {
        this.xaxis_format = xaxis_format;
    }


    /**
     * A null maximum becomes 100, matching the field's initial value.
     */
    public Float getYaxis_maxvalue() {

        if (this.yaxis_maxvalue == null) this.yaxis_maxvalue = 100f;
        return yaxis_maxvalue;

    }


    public void setYaxis_maxvalue(Float yaxis_maxvalue) {
        // The setter applies the same null default, so a stored maximum is never null.
        if (yaxis_maxvalue == null) yaxis_maxvalue = 100f;
        this.yaxis_maxvalue = yaxis_maxvalue;

    }


    public Float getYaxis_minvalue() {
        if (this.yaxis_minvalue == null) this.yaxis_minvalue = 0f;
        return yaxis_minvalue;
    }


    public void setYaxis_minvalue(Float yaxis_minvalue) {
        // A null minimum becomes 0; nothing checks that it stays below the maximum.
        if (yaxis_minvalue == null) yaxis_minvalue = 0f;
        this.yaxis_minvalue = yaxis_minvalue;
    }


    public Integer getScaletype() {
        if (this.scaletype == null) this.scaletype = 0;
        return scaletype;
    }


    /**
     * Null falls back to 0, the initial scale type.
     */
    public void setScaletype(Integer scaletype) {
        if (scaletype == null) scaletype = 0;
        this.scaletype = scaletype;
    }

    public Integer getBackground_color() {
        if (this.background_color == null) this.background_color = Color.WHITE;
        return background_color;
    }

    /**
     * Null is accepted here; getBackground_color turns it into white on the next read.
     */
    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }


    /**
     * A null width falls back to 0.8 X units, the field's initial value.
     */
    public Float getBarwidth() {
        if (this.barwidth == null) this.barwidth = 0.800f;
        return barwidth;
    }


    public void setBarwidth(Float barwidth) {
        this.barwidth = barwidth;
    }

    @Override
    public String getChartName() {
        // Returns the localized display name from resources, so the text follows the device
        // language.
        return Meta.getContext().getString(R.string.chart_xy);
    }

    @Override
    public int getChartType() {
        return Meta.XY;
    }
}
