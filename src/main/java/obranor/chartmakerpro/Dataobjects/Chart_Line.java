/*
 * Models a line chart: its display settings plus an ordered list of Dataset_Line objects, each
 * holding Value_Line points. Editing methods change that list and, when doSave is true, write the
 * whole chart through SpeicherLadeManager. drawChart turns the active datasets into MPAndroidChart
 * line data and applies axis, scaling and limit-line settings to a given LineChart. getChartBitmap
 * uses drawChart on an inflated off-screen view, and getGraphInfo copies the same data and
 * settings into a GraphInfo. The boxed settings may be null, and their getters store a default on
 * first read, so drawing reads them through those getters.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
 * This class represents a line chart in the application. It extends Chart_Master is serializable and implements multiDatasetChart/Chart from ChartMakerInterfaces
 */
public class Chart_Line extends Chart_Master implements Serializable, ChartMakerInterfaces.MultiDatasetChart,
        ChartMakerInterfaces.Chart {

    /**
     * Java serialization compares this value when an instance is read back, and a stream written
     * with a different value is rejected with an InvalidClassException, so changing it makes
     * earlier serialized charts unreadable.
     */
    static final long serialVersionUID = 3L;

    /**
     * The axis settings are boxed so a missing value shows as null. The matching getters replace
     * null with true for draw flags, false for gridlines, 12 for text sizes and an empty suffix
     * for formats. The format string is appended after each formatted label.
     */
    private Boolean yaxis_left_draw;
    private Boolean yaxis_left_gridline;
    private Integer yaxis_left_textsize;
    private String yaxis_left_format;

    private Boolean yaxis_right_draw;
    private Boolean yaxis_right_gridline;
    private Integer yaxis_right_textsize;
    private String yaxis_right_format;

    /**
     * Used only when the scale type equals Meta.SCALE_CUSTOM, where both y axes get this range;
     * null reads back as 100 and 0.
     */
    private Float yaxis_maxvalue;
    private Float yaxis_minvalue;
    /**
     * Compared in drawChart against Meta.SCALE_ZERO, Meta.SCALE_AUTOMATIC and Meta.SCALE_CUSTOM;
     * null reads back as 0, and a value matching none of them leaves the library's own scaling.
     */
    private Integer scaletype;

    private Boolean xaxis_draw;
    private Boolean xaxis_gridline;
    private Integer xaxis_textsize;
    private String xaxis_format;

    public Boolean percent_values;
    public Boolean drawhole_enabled;
    public Boolean drawcentertext_enabled;

    public Boolean show_shadows;
    public Boolean disable_legend;
    public Boolean old_legend;
    public double dummy5;
    public double dummy6;
    public double dummy7;
    public double dummy8;
    public Boolean dummy11;
    public Boolean dummy12;
    /**
     * textsize_xaxis sets the size of the value numbers drawn on the points and is passed on as
     * value_text_fontsize; the x-axis labels themselves use xaxis_textsize.
     */
    public int textsize_legend;
    public int textsize_description;
    /**
     * legend_count reaches GraphInfo as legend_values_per_row.
     */
    public int legend_count;
    public int textsize_xaxis;
    public int textcolor_legend;
    public int textcolor_description;
    /**
     * Read through getBackground_color, which turns null into white.
     */
    private Integer background_color;

    /**
     * When an activated flag is true, drawChart draws a limit line at the height, in y-axis value
     * units, labelled with the text; null flags and texts are replaced with false and an empty
     * string before use.
     */
    public Boolean limitline_1_activated;
    public String limitline_1_text;
    public float limitline_1_height;
    public Boolean limitline_2_activated;
    public String limitline_2_text;
    public float limitline_2_height;

    public String dummy15;
    public String dummy16;
    public int tester;

    /**
     * List order is the drawing order and the order swapDataset changes. addValue and deleteValue
     * pick a dataset by its index here, and the first element supplies the x-axis labels for all
     * lines.
     */
    public ArrayList<Dataset_Line> datasetlist;
    /**
     * Copied into save_prefix by the constructor.
     */
    public static String PREFIX = "chart_line";
    float sum_weight = 0;

    @Override
    public String getChartName() {
        // Needs Meta.getContext() to return a context, as the name is a localized string resource.
        return Meta.getContext().getString(R.string.chart_line);
    }

    @Override
    public int getChartType() {
        return Meta.LINE;
    }


    /**
     * This class extends Value formatter to process the values on x axis and create labels
     */
    public class MyXAxisValueFormatter extends ValueFormatter {
        /**
         * Rounds the axis position to the nearest value index of the first dataset and returns
         * that value's title with the x-axis suffix appended; for example 2.4 becomes index 2, the
         * third title. An index at or beyond the list size gives an empty label. Any exception,
         * such as from an empty datasetlist or a negative index, is caught and also gives an empty
         * label.
         */
        @Override
        public String getFormattedValue(float value) {
            try {
                if (Math.round(value) >= datasetlist.get(0).valuelist.size()) {
                    return "";
                } else {
                    return (datasetlist.get(0).valuelist.get(Math.round(value)).getTitle() + getXaxis_format());
                }
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * This class extends Value formatter to process the values on y axis and create labels
     */
    public class MyYAxisValueFormatter extends ValueFormatter {
        /**
         * The pattern groups thousands and keeps up to three decimals with at least one integer
         * digit, using the default locale's symbols. In an English locale 2500f with a "%" suffix
         * becomes "2,500%", and 0.5f becomes "0.5".
         */
        private DecimalFormat mFormat;
        private String formatstring;

        public MyYAxisValueFormatter(String givenformat) {
            formatstring = givenformat;
            mFormat = new DecimalFormat("###,###,###,##0.###");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + formatstring;
        }

        /**
         * Axis labels are routed through the same number pattern and suffix as getFormattedValue.
         */
        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            return getFormattedValue(value);
        }
    }

    /**
     * Sets every setting to its default, adjusts text sizes for large screens and optionally adds
     * two sample datasets titled Test in two colors. It reads resources through Meta.getContext(),
     * so a context must be set before construction.
     */
    public Chart_Line(String givenTitle, String givenDescription, boolean addTestData) {
        super(givenTitle, givenDescription);

        percent_values = true;
        drawhole_enabled = true;
        drawcentertext_enabled = true;

        show_shadows = false;
        disable_legend = false;
        old_legend = false;

        textsize_legend = 12;
        textsize_description = 12;
        legend_count = 3;

        textsize_xaxis = 12;
        textcolor_legend = Color.BLACK;
        textcolor_description = Color.BLACK;
        background_color = Color.WHITE;

        limitline_1_text = "";
        limitline_2_text = "";
        dummy15 = "";
        dummy16 = "";

        this.yaxis_left_draw = true;
        this.yaxis_left_gridline = false;
        this.yaxis_left_textsize = 12;
        this.yaxis_left_format = "";

        this.yaxis_right_draw = true;
        this.yaxis_right_gridline = false;
        this.yaxis_right_textsize = 12;
        this.yaxis_right_format = "";

        this.yaxis_maxvalue = 100f;
        this.yaxis_minvalue = 0f;
        this.scaletype = 0;

        this.xaxis_draw = true;
        this.xaxis_gridline = false;
        this.xaxis_textsize = 12;
        this.xaxis_format = "";

        datasetlist = new ArrayList<Dataset_Line>();
        sum_weight = 0;
        // Must match the value returned by getChartType.
        chart_type = Meta.LINE;
        save_prefix = PREFIX;

        /**
         * Check the screensize and set the textsize settings accordingly
         */

        int screenSize = Meta.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The masked screen-layout size selects the sizes. A large screen gives legend 15,
        // description 17 and value text 15, an extra-large one gives 17, 20 and 15, and all other
        // sizes keep the 12 set above.
        if( screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textsize_legend = 15;
            textsize_description = 17;
            textsize_xaxis =15;
            System.out.println("Screensize Large erkannt");
        } else if( screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            textsize_legend = 17;
            textsize_description = 20;
            textsize_xaxis =15;
            System.out.println("Screensize XLarge erkannt");
        }

        /**
         * Fill the chart with test data if enabled
         */

        if (addTestData == true) {
            // Beispieldaten
            this.datasetlist.add(new Dataset_Line("Test", Meta.getContext().getResources().getColor(R.color.green_2), true));
            this.datasetlist.add(new Dataset_Line("Test", Meta.getContext().getResources().getColor(R.color.red_2), true));
        }
    }

    @Override
    public void addDataSet(ChartMakerInterfaces.ChartDataSet newset, boolean doSave) {
        // The cast means a ChartDataSet that is not a Dataset_Line throws ClassCastException
        // before anything is added. The logged count is taken before the new dataset is appended.
        Log.d("Chartmaker", "Chart_Line - addDataSet called: "+ this.title + " has now "+ datasetlist.size()+" datasets");
        this.datasetlist.add((Dataset_Line) newset); // Neuen Datensatz anhängen
        if (doSave == true) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void deleteDataSet(ChartMakerInterfaces.ChartDataSet set, boolean doSave) {
        // Removes the first element equal to set. If none matches, the list is unchanged but the
        // chart is still saved when doSave is true. The logged count is taken before removal.
        Log.d("Chartmaker", "Chart_Line - deleteDataSet called: "+ this.title + " has now "+ datasetlist.size()+" datasets");
        datasetlist.remove(set); // Datensatz entfernen;
        if (doSave == true) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void addValue(ChartMakerInterfaces.ChartValue newvalue, int line_index, boolean doSave) {
        // line_index must be a valid index into datasetlist, otherwise the log statement already
        // throws IndexOutOfBoundsException and nothing is added; newvalue must be a Value_Line or
        // the cast throws.
        Log.d("Chartmaker", "Chart_Line - addValue called: Dataset "+datasetlist.get(line_index) +" of "+ this.title+" has now "+datasetlist.get(line_index).valuelist.size()+" values");
        datasetlist.get(line_index).valuelist.add((Value_Line) newvalue); // Neuen Datenpunkt anhängen
        if (doSave == true) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    @Override
    public void deleteValue(ChartMakerInterfaces.ChartValue chartvalue, int line_index, boolean doSave) {
        Log.d("Chartmaker", "Chart_Line - deleteValue called: Dataset "+datasetlist.get(line_index) +" of "+ this.title+" has now "+datasetlist.get(line_index).valuelist.size()+" values");
        // Removes the first equal value. The toast that follows is shown whether or not a value
        // was found, and Toast must be used from a thread with a Looper, normally the UI thread.
        datasetlist.get(line_index).valuelist.remove(chartvalue); // Remove Datapoint from selected Dataset

        Toast toast = Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_removed), Toast.LENGTH_SHORT);
        toast.show();
        if (doSave == true) {
            SpeicherLadeManager.saveChart(Meta.getContext(), this);
        }
    }

    /**
     * This method is used to copy the dataset and create a clone
     *
     * @param context
     * @param dataset
     * @param doSave
     */

    @Override
    public void copyDataset(Context context, ChartMakerInterfaces.ChartDataSet dataset, boolean doSave) {
        // dataset must be a Dataset_Line. Any exception inside the try block, including a failed
        // cast or failed serialization, is caught, and then nothing is added, no toast appears and
        // nothing is saved.
        Log.d("Chartmaker", "Chart_Line - copyDataSet called: "+ this.title + " has now "+ datasetlist.size()+" datasets");
        Dataset_Line clone = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(dataset);
            out.flush();
            out.close();
            bos.close();
            byte[] copied_object = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(copied_object);
            ObjectInputStream oin = new ObjectInputStream(bis);
            // Writing the dataset out and reading it back yields a deep copy that shares no
            // mutable state with dataset; every object it reaches must be Serializable, or the copy
            // is skipped and only a stack trace is printed.
            clone = (Dataset_Line) oin.readObject();
            // The chart is saved once below, and only when doSave is true.
            this.addDataSet(clone, false); // Copied dataset added to list

            // The toast uses the passed context rather than Meta.getContext().
            Toast toast = Toast.makeText(context, context.getString(R.string.dataset_copy), Toast.LENGTH_SHORT);
            toast.show();

            if (doSave == true) {
                SpeicherLadeManager.saveChart(context, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method checks if inactive values exist and returns true if there are any inactive values
     */
    public boolean hasInactiveDatasets() {
        // Stops at the first inactive dataset; an empty list gives false.
        for (int i = 0; i < datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active() == false) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * This methods calculates and returns the number of active datasets in a chart
     */
    public int getCountActiveDatasets() {
        // Counts datasets whose active flag is true; an empty list gives 0.
        int counter = 0;
        int i;
        for (i = 0; i < datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active() == true) {
                counter++;
            }
        }
        return (counter);
    }

    @Override
    public GraphInfo getGraphInfo() {
        // Unlike drawChart, getGraphInfo copies every dataset, active or not, and passes true as
        // the last argument of each dataset and point. A point's position comes from indexOf,
        // which returns the first element equal to the value, so it depends on Value_Line's
        // equals.
        Log.d("Chartmaker", "Chart_Line - getGraphInfo aufgerufen: ");

        ArrayList<GraphDataSet> Datasetlist = new ArrayList<>();
        for (Dataset_Line activeDataset : datasetlist) {
            ArrayList<GraphDataPoint> values = new ArrayList<>();
            for (Value_Line activeValue : activeDataset.valuelist) {
                values.add(new GraphDataPoint(activeValue.getTitle(), activeValue.weight, activeDataset.valuelist.indexOf(activeValue), activeDataset.color, true));
            }
            Datasetlist.add(new GraphDataSet(activeDataset.title, activeDataset.color, values, true));
        }

        GraphInfo graph = new GraphInfo(this.title, this.description, Datasetlist);

            // Settings are read straight from the fields, not through the defaulting getters.
            // yaxis_grid_show takes only the left axis gridline setting, and value_text_fontsize
            // takes textsize_xaxis.
            graph.chart_description_fontcolor = this.textcolor_description;
            graph.chart_description_fontsize = this.textsize_description;
            graph.chart_background_color =this.background_color;

            graph.yaxis_left_show =this.yaxis_left_draw;
            graph.yaxis_right_show =this.yaxis_right_draw;
            graph.yaxis_left_fontsize =this.yaxis_left_textsize;
            graph.yaxis_right_fontsize =this.yaxis_right_textsize;
            graph.yaxis_left_formatting =this.yaxis_left_format;
            graph.yaxis_right_formatting =this.yaxis_right_format;
            graph.yaxis_grid_show =this.yaxis_left_gridline;
            graph.yaxis_scaling_type =this.scaletype;
            graph.yaxis_scaling_maxvalue = this.yaxis_maxvalue;
            graph.yaxis_scaling_minvalue=this.yaxis_minvalue;

            graph.xaxis_show=this.xaxis_draw;
            graph.xaxis_fontsize=this.xaxis_textsize;
            graph.xaxis_grid_show=this.xaxis_gridline;
            graph.xaxis_formatting=this.xaxis_format;

            graph.limitline_1_activated=this.limitline_1_activated;
            graph.limitline_1_text=this.limitline_1_text;
            graph.limitline_1_value=this.limitline_1_height;

            graph.limitline_2_activated=this.limitline_2_activated;
            graph.limitline_2_text=this.limitline_2_text;
            graph.limitline_2_value=this.limitline_2_height;

            graph.legend_fontsize=this.textsize_legend;
            graph.legend_values_per_row=this.legend_count;
            graph.legend_fontcolor=this.textcolor_legend;
            graph.value_text_fontsize=this.textsize_xaxis;

        return graph;
    }

    /**
     * This method is used to render the chart into a bitmap
     */

    @Override
    public Bitmap getChartBitmap() {
        // Inflates the off-screen layout without a parent, draws the chart into its LineChart and
        // hands the view to ImageUtils.drawToBitmap with a size of 1024 by 1024. It needs
        // Meta.getContext() for the inflater.
        Log.d("Chartmaker", "getChartBitmap of Barchart called");
        LayoutInflater inflater = (LayoutInflater) Meta.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_to_bitmap = inflater.inflate(R.layout.view_chart_line_to_bitmap, null, false);

        LineChart chart = view_to_bitmap.findViewById(R.id.chartchoose_line);

        drawChart(chart);

        return ImageUtils.drawToBitmap(view_to_bitmap, 1024, 1024);
    }

    /**
     * This method is used to render the chart and returns a chart
     *
     * @param chart
     */

    public LineChart drawChart(LineChart chart) {
        // Builds one LineDataSet per active dataset, with x positions 0, 1, 2 and so on taken from
        // value indices. It then configures the chart, both y axes, scaling and limit lines, and
        // sets the data on the chart it was given, which it also returns. Inactive datasets are
        // skipped here, but the zero-scaling check below reads all datasets. highest_values ends
        // as the value count of the longest active dataset.
        int highest_values = 0;

        // Chartdata wird nun erstellt
        ArrayList<String> labellist = new ArrayList<>();
        // ArrayList für die Linien
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

        // Verarbeitung aktiver Linien
        for (int i = 0; i < datasetlist.size(); i++) {
            if (datasetlist.get(i).getDataset_active() == true) {
                // Dateneinträge können nur als Entry objekt hinzugefügt werden --> BarEntry Objekte füllen
                ArrayList<Entry> barEntries = new ArrayList<>();
                int x = 0;
                // Values aus dem Datatset auslesen und in die BarEntryListe werfen
                for (int valueIndex = 0; valueIndex < datasetlist.get(i).valuelist.size(); valueIndex++) {
                    x++;
                    // Each point uses its index as x and its weight as y, so weights 3 and 5
                    // become points (0, 3) and (1, 5). BarEntry is a subclass of Entry, which
                    // LineDataSet accepts.
                    barEntries.add(new BarEntry(valueIndex, datasetlist.get(i).valuelist.get(valueIndex).weight));
                }
                // Wenn höchster Wert gefunden, dann speichern
                if (x > highest_values) {
                    highest_values = x;
                }

                // Objekt LineDataSet wird erstellt --> Punkte werden hinzugefügt
                LineDataSet lineDataSet = new LineDataSet(barEntries, "");
                lineDataSet.setColor(datasetlist.get(i).color);
                lineDataSet.setCircleColor(datasetlist.get(i).color);
                lineDataSet.setValueTextSize(this.textsize_xaxis);
                // show_above_bar decides whether the numeric value is drawn at each point.
                lineDataSet.setDrawValues(datasetlist.get(i).show_above_bar);

                // Cubic datasets get a smoothed Bezier curve; others keep the library's default
                // line mode.
                if (datasetlist.get(i).isDraw_cubic() == true) {
                    lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                }

                lineDataSet.setDrawFilled(datasetlist.get(i).isFill_area());
                lineDataSet.setFillColor(datasetlist.get(i).color);

                if (datasetlist.get(i).isDraw_dashed() == true) {
                    // Dashes and gaps of 10 each, with no phase offset.
                    lineDataSet.enableDashedLine(10, 10, 0);
                } else {
                    lineDataSet.disableDashedLine();
                }

                // Füge das Diagramm in eine Datatset Batch
                lineDataSets.add(lineDataSet);
            }
        }

        // ChartlabelliSTE vorbereiten
        for (int i = 0; i < highest_values; i++) {
            if (datasetlist.get(0).valuelist.size() > i) {
                labellist.add(datasetlist.get(0).valuelist.get(i).getTitle());
            } else {
                labellist.add("");
            }
        }

        // Diagramm formatieren * Allgemeines
        chart.setBackgroundColor(Color.WHITE);
        // MPAndroidChart stops drawing value numbers once more than 60 entries are visible.
        chart.setMaxVisibleValueCount(60);
        chart.getLegend().setEnabled(false);
        // Clear Touch gestures
        chart.setPinchZoom(false);
        // Handle background
        chart.setDrawGridBackground(false);

        // Extra padding of 10 dp below, right of and left of the plot.
        chart.setExtraBottomOffset(10);
        chart.setExtraRightOffset(10);
        chart.setExtraLeftOffset(10);

        //remove line graph porduct desc tag
        chart.setBackgroundColor(getBackground_color());
        chart.setDescription(null);

        XAxis xAxis = chart.getXAxis();
        // With steps of 1, labels fall on whole indices, so the formatter's rounding maps each
        // label to exactly one value.
        xAxis.setGranularity(1); // Don't show the same item multiple times
        xAxis.setValueFormatter(new Chart_Line.MyXAxisValueFormatter());

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The getters are used so unset settings get their defaults instead of null being unboxed.
        xAxis.setDrawGridLines(getXaxis_gridline());
        xAxis.setTextSize(getXaxis_textsize());
        xAxis.setEnabled(getXaxis_draw());

        //Zusätzliche Y Achsen-Einstellungen
        YAxis leftYaxis = chart.getAxisLeft();
        // Each axis gets its own formatter so that its own suffix is appended.
        leftYaxis.setValueFormatter(new Chart_Line.MyYAxisValueFormatter(getYaxis_left_format()));
        leftYaxis.setEnabled(getYaxis_left_draw());
        leftYaxis.setDrawGridLines(getYaxis_left_gridline());
        leftYaxis.setTextSize(getYaxis_left_textsize());
        // No extra line is drawn at y = 0 on the left axis.
        leftYaxis.setDrawZeroLine(false);

        //Zusätzliche Y Achsen-Einstellungen
        YAxis rightYaxis = chart.getAxisRight();
        rightYaxis.setValueFormatter(new Chart_Line.MyYAxisValueFormatter(getYaxis_right_format()));
        rightYaxis.setEnabled(getYaxis_right_draw());
        rightYaxis.setDrawGridLines(getYaxis_right_gridline());
        rightYaxis.setTextSize(getYaxis_right_textsize());

        /**
         * Scaletype 0 starts the axes at zero unless negative values exist,
         * 1 lets them start freely, 2 uses the given minimum and maximum. A maximum that type 2
         * left on this chart view is cleared first.
         */
        rightYaxis.resetAxisMaxValue();
        leftYaxis.resetAxisMaxValue();

        // Both axes start at zero unless any value in any dataset, active or not, is negative. For
        // example, weights 4 and -2 switch zero-start off on both axes so -2 stays visible.
        if (getScaletype() == Meta.SCALE_ZERO) {
            rightYaxis.setStartAtZero(true);
            leftYaxis.setStartAtZero(true);

            for (int i = 0; i < datasetlist.size(); i++) {
                for (int valueIndex = 0; valueIndex < datasetlist.get(i).valuelist.size(); valueIndex++) {
                    if (datasetlist.get(i).valuelist.get(valueIndex).weight < 0) {
                        leftYaxis.setStartAtZero(false);
                        rightYaxis.setStartAtZero(false);
                    }
                }
            }
        } else if (getScaletype() == Meta.SCALE_AUTOMATIC) {
            // Both axes may start above zero, fitting the data range.
            rightYaxis.setStartAtZero(false);
            leftYaxis.setStartAtZero(false);

        } else if (getScaletype() == Meta.SCALE_CUSTOM) {
            // Both axes get the same range, 0 to 100 when nothing else was set.
            rightYaxis.setAxisMaxValue(getYaxis_maxvalue());
            rightYaxis.setAxisMinValue(getYaxis_minvalue());

            leftYaxis.setAxisMaxValue(getYaxis_maxvalue());
            leftYaxis.setAxisMinValue(getYaxis_minvalue());
        }

        // Null flags and texts are replaced and stored back into the chart before the checks
        // below, which would otherwise unbox null.
        if (this.limitline_1_activated == null) {
            this.limitline_1_activated = false;
        }
        if (this.limitline_1_text == null) {
            this.limitline_1_text = "";
        }
        if (this.limitline_2_activated == null) {
            this.limitline_2_activated = false;
        }
        if (this.limitline_2_text == null) {
            this.limitline_2_text = "";
        }

        // Limit lines are cleared first so drawing the same chart view again does not stack
        // copies; only the right axis carries them here.
        rightYaxis.removeAllLimitLines(); // reset all limitlines

        if (this.limitline_1_activated == true) {
            // Placed at the height in y-axis value units, with a label text size of 12.
            LimitLine limitline_1 = new LimitLine(limitline_1_height);
            limitline_1.setTextSize(12f);
            limitline_1.setLabel(this.limitline_1_text);
            rightYaxis.addLimitLine(limitline_1);
        }

        if (this.limitline_2_activated == true) {
            LimitLine limitline_2 = new LimitLine(limitline_2_height);
            limitline_2.setTextSize(12f);
            limitline_2.setLabel(this.limitline_2_text);
            rightYaxis.addLimitLine(limitline_2);
        }

        // Diagramm fertigstellen
        LineData data = new LineData(lineDataSets);
        chart.setData(data);
        return (chart);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to Chart_Master's clone.
        return super.clone();
    }

    /**
     * Moves the dataset at position one step toward index 0 when move_up is true, or one step
     * toward the end otherwise, and shows a toast either way; it does not save. For example, with
     * three datasets, moving position 2 down only shows the "already down" message, while moving
     * position 1 up swaps it with position 0. position must be a valid index.
     */
    public void swapDataset(Context context, Boolean move_up, int position) {
        if (move_up == true) {
            if (position == 0) {
                Toast toast = Toast.makeText(context, context.getString(R.string.object_alrdy_up), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Collections.swap(datasetlist, position, position -1);
                Toast toast = Toast.makeText(context, context.getString(R.string.object_up), Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {
            if (position == (datasetlist.size() -1)) {
                Toast toast = Toast.makeText(context, context.getString(R.string.object_alrdy_down), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Collections.swap(datasetlist, position, position +1);
                Toast toast = Toast.makeText(context, context.getString(R.string.object_down), Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    /**
     * This module is used to implement all the getters and setters of this class
     */
    public void setYaxis_left_draw(Boolean yaxis_left_draw) {
        this.yaxis_left_draw = yaxis_left_draw;
    }

    /**
     * Like the other defaulting getters, this stores the default into the field when it is null,
     * so the first read changes the chart's state.
     */
    public Boolean getYaxis_left_draw() {
        if (yaxis_left_draw == null) {
            this.yaxis_left_draw = true;
        }
        return yaxis_left_draw;
    }

    public Boolean getYaxis_left_gridline() {
        if (yaxis_left_gridline == null) {
            this.yaxis_left_gridline = false;
        }
        return yaxis_left_gridline;
    }

    public Integer getYaxis_left_textsize() {
        if (yaxis_left_textsize == null) {
            this.yaxis_left_textsize = 12;
        }
        return yaxis_left_textsize;
    }

    public String getYaxis_left_format() {
        if (yaxis_left_format == null) {
            this.yaxis_left_format = "";
        }
        return yaxis_left_format;
    }

    public Boolean getYaxis_right_draw() {
        if (yaxis_right_draw == null) {
            this.yaxis_right_draw = true;
        }
        return yaxis_right_draw;
    }

    public Boolean getYaxis_right_gridline() {
        if (yaxis_right_gridline == null) {
            this.yaxis_right_gridline = false;
        }
        return yaxis_right_gridline;
    }

    public Integer getYaxis_right_textsize() {
        if (yaxis_right_textsize == null) {
            this.yaxis_right_textsize = 12;
        }
        return yaxis_right_textsize;
    }

    public String getYaxis_right_format() {
        if (yaxis_right_format == null) {
            this.yaxis_right_format = "";
        }
        return yaxis_right_format;
    }

    /**
     * These axis setters store null unchanged; the matching getter restores the default on the
     * next read.
     */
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
        if (xaxis_draw == null) {
            this.xaxis_draw = true;
        }
        return xaxis_draw;
    }

    public void setXaxis_draw(Boolean xaxis_draw) {
        this.xaxis_draw = xaxis_draw;
    }

    public Boolean getXaxis_gridline() {
        if (xaxis_gridline == null) {
            this.xaxis_gridline = false;
        }
        return xaxis_gridline;
    }

    public void setXaxis_gridline(Boolean xaxis_gridline) {
        this.xaxis_gridline = xaxis_gridline;
    }

    public Integer getXaxis_textsize() {
        if (xaxis_textsize == null) {
            xaxis_textsize = 12;
        }
        return xaxis_textsize;
    }

    public void setXaxis_textsize(Integer xaxis_textsize) {
        this.xaxis_textsize = xaxis_textsize;
    }

    public String getXaxis_format() {
        if (xaxis_format == null) {
            xaxis_format = "";
        }
        return xaxis_format;
    }

    public void setXaxis_format(String xaxis_format) {
        this.xaxis_format = xaxis_format;
    }

    public Float getYaxis_maxvalue() {
        if (this.yaxis_maxvalue == null) {
            this.yaxis_maxvalue = 100f;
        }
        return yaxis_maxvalue;
    }

    /**
     * Unlike the axis setters, this one turns null into the default 100 before storing.
     */
    public void setYaxis_maxvalue(Float yaxis_maxvalue) {
        if (yaxis_maxvalue == null) {
            yaxis_maxvalue = 100f;
        }
        this.yaxis_maxvalue = yaxis_maxvalue;
    }

    public Float getYaxis_minvalue() {
        if (this.yaxis_minvalue == null) {
            this.yaxis_minvalue = 0f;
        }
        return yaxis_minvalue;
    }

    /**
     * Null becomes 0 before storing.
     */
    public void setYaxis_minvalue(Float yaxis_minvalue) {
        if (yaxis_minvalue == null) {
            yaxis_minvalue = 0f;
        }
        this.yaxis_minvalue = yaxis_minvalue;
    }

    public Integer getScaletype() {
        if (this.scaletype == null) {
            this.scaletype = 0;
        }
        return scaletype;
    }

    /**
     * Null becomes 0 before storing, so the scale type is never left null by this setter.
     */
    public void setScaletype(Integer scaletype) {
        if (scaletype == null) {
            scaletype = 0;
        }
        this.scaletype = scaletype;
    }

    public Integer getBackground_color() {
        if (background_color == null) {
            background_color = Color.WHITE;
        }
        return background_color;
    }

    /**
     * Null is stored here; getBackground_color turns it into white on the next read.
     */
    public void setBackground_color(Integer background_color) {
        this.background_color = background_color;
    }
}
