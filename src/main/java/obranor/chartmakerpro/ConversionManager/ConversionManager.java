/*
 * Builds concrete chart objects of six kinds (bar, pie, line, bubble, radar, XY) from a neutral
 * GraphInfo description, so one chart's data and styling can be re-expressed as another kind. Each
 * convertTo* method creates a chart from the title and description, copies the styling fields that
 * chart kind takes, then turns GraphDataPoint values into that chart's own value objects. Bar,
 * pie, bubble and XY read only the first dataset, while line and radar turn every dataset into a
 * series. getPossibleConversionCharts asks a chart for its GraphInfo and calls every converter
 * except the one matching the chart's own type.
 */
package obranor.chartmakerpro.ConversionManager;

import android.util.Log;

import java.util.ArrayList;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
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
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;

/**
 * This class handles the converting of Graph_* objects to a different type.
 */

public class ConversionManager { // class


    /**
     * Converts a GraphInfo to a Chart_Bar
     */
    public static Chart_Bar convertToBarChart (GraphInfo grapinfo)
    {
        // Logs under the shared Chartmaker tag, as every converter does, so conversion calls can
        // be traced in logcat.
        Log.d("Chartmaker", "ConversionManager - convertToBarChart called");

        // The chart starts with only a title and description, and the steps below overwrite its
        // defaults with GraphInfo values. Anything GraphInfo does not carry keeps whatever
        // Chart_Bar sets itself.
        Chart_Bar chart = new Chart_Bar(grapinfo.title, grapinfo.description, false);



        // Description colour and size are assigned as public fields, while the background goes
        // through a setter. All three are taken from GraphInfo with no range check.
        chart.textcolor_description  =  grapinfo.chart_description_fontcolor;
        chart.textsize_description   =  grapinfo.chart_description_fontsize;
        chart.setBackground_color(grapinfo.chart_background_color);

        // Left and right axis visibility, size and format are copied separately, but the single
        // yaxis_grid_show flag drives only the left gridline.
        chart.setYaxis_left_draw( grapinfo.yaxis_left_show );
        chart.setYaxis_right_draw( grapinfo.yaxis_right_show );
        chart.setYaxis_left_textsize(grapinfo.yaxis_left_fontsize);
        chart.setYaxis_right_textsize(grapinfo.yaxis_right_fontsize);
        chart.setYaxis_left_format( grapinfo.yaxis_left_formatting );
        chart.setYaxis_right_format( grapinfo.yaxis_right_formatting );
        chart.setYaxis_left_gridline( grapinfo.yaxis_grid_show );
        // Scale type and bounds are copied as given; with GraphInfo defaults that is type 0 over 0
        // to 100. Nothing here checks that min stays below max.
        chart.setScaletype( grapinfo.yaxis_scaling_type );
        chart.setYaxis_maxvalue(grapinfo.yaxis_scaling_maxvalue);
        chart.setYaxis_minvalue( grapinfo.yaxis_scaling_minvalue);


        // Bar charts take axis visibility through setXaxis_show, whereas the line and XY
        // converters pass the same GraphInfo flag to setXaxis_draw.
        chart.setXaxis_show( grapinfo.xaxis_show );
        chart.setXaxis_textsize( grapinfo.xaxis_fontsize );
        chart.setXaxis_gridline( grapinfo.xaxis_grid_show );
        chart.setXaxis_format( grapinfo.xaxis_formatting );


        // Both limit lines are copied whole, with GraphInfo's *_value becoming the chart's
        // *_height. With the defaults, both lines are off at height 0.
        chart.limitline_1_activated = grapinfo.limitline_1_activated;
        chart.limitline_1_text      = grapinfo.limitline_1_text;
        chart.limitline_1_height    = grapinfo.limitline_1_value;
        chart.limitline_2_activated = grapinfo.limitline_2_activated;
        chart.limitline_2_text      = grapinfo.limitline_2_text;
        chart.limitline_2_height    = grapinfo.limitline_2_value;

        // Legend font size, per-row count and colour; GraphInfo defaults give 12, three per row
        // and black.
        chart.textsize_legend      = grapinfo.legend_fontsize;
        chart.legend_count         = grapinfo.legend_values_per_row;
        chart.textcolor_legend     = grapinfo.legend_fontcolor;

        // The value-label font size is stored in the chart's textsize_xaxis field; the line and XY
        // converters do the same.
        chart.textsize_xaxis     = grapinfo.value_text_fontsize;

        // Add the values
        for ( GraphDataPoint datapoint : grapinfo.datasets.get( 0 ).datapoints )
        {
            // Only datasets.get(0) is read, so any further sets are dropped, and an empty datasets
            // list makes get(0) throw IndexOutOfBoundsException. Each point keeps its title, y
            // value and colour, x_value is ignored, and values are added in list order.
            Value_Bar value = new Value_Bar(datapoint.title, datapoint.y_value, datapoint.color, chart);
            chart.addValue(value, false);
        }




        return chart;

    } // convertToBarChart


    /**
     * Converts a GraphInfo to a Chart_Pie
     */
    public static Chart_Pie convertToPieChart(GraphInfo grapinfo)
    {
        Log.d("Chartmaker", "ConversionManager - convertToPieChart called");

        // Pie charts take no axis or limit-line settings, so only description, background, legend
        // and value-text styling are copied, each through a setter.
        Chart_Pie chart = new Chart_Pie(grapinfo.title, grapinfo.description, false);


        chart.setTextcolor_description(grapinfo.chart_description_fontcolor);
        chart.setTextsize_description( grapinfo.chart_description_fontsize);
        chart.setBackground_color(grapinfo.chart_background_color);


        chart.setTextsize_legend(grapinfo.legend_fontsize);
        chart.setLegend_count(grapinfo.legend_values_per_row);
        chart.setTextcolor_legend(grapinfo.legend_fontcolor);

        chart.setTextsize_values( grapinfo.value_text_fontsize);

        // Add the values
        for ( GraphDataPoint datapoint : grapinfo.datasets.get( 0 ).datapoints )
        {
            // As with bars, only the first dataset is read: each point's title, y value and colour
            // become one Value_Pie, and x_value is unused.
            Value_Pie value = new Value_Pie(datapoint.title, datapoint.y_value, datapoint.color, chart);
            chart.addValue(value, false);
        }


        return chart;

    } // convertToPieChart


    /**
     * Converts a GraphInfo to a Chart_Line
     */
    public static Chart_Line convertToLineChart(GraphInfo grapinfo)
    {
        Log.d("Chartmaker", "ConversionManager - convertToLineChart called");

        // Copies the same axis, limit-line and legend settings as the bar converter, but reads
        // every dataset instead of only the first.
        Chart_Line chart = new Chart_Line(grapinfo.title, grapinfo.description, false);



        chart.textcolor_description  =  grapinfo.chart_description_fontcolor;
        chart.textsize_description   =  grapinfo.chart_description_fontsize;
        chart.setBackground_color(grapinfo.chart_background_color);

        chart.setYaxis_left_draw( grapinfo.yaxis_left_show );
        chart.setYaxis_right_draw( grapinfo.yaxis_right_show );
        chart.setYaxis_left_textsize(grapinfo.yaxis_left_fontsize);
        chart.setYaxis_right_textsize(grapinfo.yaxis_right_fontsize);
        chart.setYaxis_left_format( grapinfo.yaxis_left_formatting );
        chart.setYaxis_right_format( grapinfo.yaxis_right_formatting );
        chart.setYaxis_left_gridline( grapinfo.yaxis_grid_show );
        chart.setScaletype( grapinfo.yaxis_scaling_type );
        chart.setYaxis_maxvalue(grapinfo.yaxis_scaling_maxvalue);
        chart.setYaxis_minvalue( grapinfo.yaxis_scaling_minvalue);


        chart.setXaxis_draw( grapinfo.xaxis_show );
        chart.setXaxis_textsize( grapinfo.xaxis_fontsize );
        chart.setXaxis_gridline( grapinfo.xaxis_grid_show );
        chart.setXaxis_format( grapinfo.xaxis_formatting );


        chart.limitline_1_activated = grapinfo.limitline_1_activated;
        chart.limitline_1_text      = grapinfo.limitline_1_text;
        chart.limitline_1_height    = grapinfo.limitline_1_value;
        chart.limitline_2_activated = grapinfo.limitline_2_activated;
        chart.limitline_2_text      = grapinfo.limitline_2_text;
        chart.limitline_2_height    = grapinfo.limitline_2_value;

        chart.textsize_legend      = grapinfo.legend_fontsize;
        chart.legend_count         = grapinfo.legend_values_per_row;
        chart.textcolor_legend     = grapinfo.legend_fontcolor;

        chart.textsize_xaxis     = grapinfo.value_text_fontsize;

        // Add the values
        for (GraphDataSet dataset : grapinfo.datasets)
        {
            // Create the valuelist
            Dataset_Line this_dataset = new Dataset_Line(dataset.title, dataset.color, false );

            // add the points
            for ( GraphDataPoint datapoint : dataset.datapoints )
            {
                // Points keep only their title and y value; per-point colour and x_value are
                // dropped, and the series colour comes from the dataset. Values follow list order,
                // so points A=3 then B=5 become values A then B.
                Value_Line value = new Value_Line(datapoint.title, datapoint.y_value);
                this_dataset.valuelist.add(value);
            }

            // Add the set
            chart.addDataSet(this_dataset, false);
        }

        // Each GraphDataSet yields one Dataset_Line, so two sets of four points give two series of
        // four values. An empty datasets list gives a chart with no series instead of an
        // exception.
        return chart;

    } // convertToLineChart


    /**
     * Converts a GraphInfo to a Chart_Bubble
     */
    public static Chart_Bubble convertToBubbleChart(GraphInfo grapinfo)
    {
        Log.d("Chartmaker", "ConversionManager - convertToBubbleChart called");

        // Uses a reduced axis model: only left y-axis visibility, size and format, plus the x-axis
        // counterparts, are copied. The right axis, gridlines, scaling and limit lines are not.
        Chart_Bubble chart = new Chart_Bubble(grapinfo.title, grapinfo.description, false);


        chart.textcolor_description = grapinfo.chart_description_fontcolor;
        chart.textsize_description = grapinfo.chart_description_fontsize;
        chart.setBackground_color(grapinfo.chart_background_color);

        chart.y_axis_activated = grapinfo.yaxis_left_show;
        chart.y_axis_textsize  = grapinfo.yaxis_left_fontsize;
        chart.y_axis_text      = grapinfo.yaxis_left_formatting;

        chart.x_axis_activated = grapinfo.xaxis_show;
        chart.x_axis_textsize  = grapinfo.xaxis_fontsize;
        chart.x_axis_text      = grapinfo.xaxis_formatting;

        // Here the value-text size goes into textsize_labels, not the textsize_xaxis field used by
        // the bar, line and XY converters.
        chart.textsize_labels = grapinfo.value_text_fontsize;

        chart.textsize_legend      = grapinfo.legend_fontsize;
        chart.legend_count         = grapinfo.legend_values_per_row;
        chart.textcolor_legend     = grapinfo.legend_fontcolor;

        // Add the values
        for ( GraphDataPoint datapoint : grapinfo.datasets.get( 0 ).datapoints )
        {
            // Math.round turns x_value into the nearest int, so 2.5 becomes 3 and 2.4 becomes 2.
            // Every point gets the constant 1 as its fourth argument. As with bars, only the first
            // dataset is read.
            Value_Bubble value = new Value_Bubble(datapoint.title, Math.round(datapoint.x_value), datapoint.y_value,1, datapoint.color, chart );
            chart.addValue(value, false);
        }

        return chart;


    } // convertToBubbleChart


    /**
     * Converts a GraphInfo to a Chart_Radar
     */
    public static Chart_Radar convertToRadarChart(GraphInfo grapinfo) {
        Log.d("Chartmaker", "ConversionManager - convertToRadarChart called");

        // Radar charts copy only description, background and legend styling; no axis, limit-line
        // or value-text settings are taken.
        Chart_Radar chart = new Chart_Radar(grapinfo.title, grapinfo.description, false);


        chart.setBackground_color(grapinfo.chart_background_color);

        chart.textcolor_description = grapinfo.chart_description_fontcolor;
        chart.textsize_description = grapinfo.chart_description_fontsize;

        chart.setBackground_color(grapinfo.chart_background_color);


        chart.textsize_legend = grapinfo.legend_fontsize;
        chart.legend_count = grapinfo.legend_values_per_row;
        chart.textcolor_legend = grapinfo.legend_fontcolor;

        // Add the values
        for (GraphDataSet dataset : grapinfo.datasets) {
            // Create the valuelist
            Dataset_Radar this_dataset = new Dataset_Radar(dataset.title, dataset.color, false);

            // add the points
            for (GraphDataPoint datapoint : dataset.datapoints) {
                // Like the line converter, each GraphDataSet becomes one Dataset_Radar in order.
                // Points keep only their title and y value, and colour is held at set level.
                Value_Radar value = new Value_Radar(datapoint.title, datapoint.y_value);
                this_dataset.valuelist.add(value);
            }

            // Add the set
            chart.addDataSet(this_dataset, false);
        }


        return chart;

    } // convertToRadarChart

    /**
     * Converts a GraphInfo to a Chart_XY
     */
    public static Chart_XY convertToXYChart(GraphInfo grapinfo)
    {
        Log.d("Chartmaker", "ConversionManager - convertToXYChart called");

        // XY charts take the full axis, limit-line and legend settings used by the bar and line
        // converters.
        Chart_XY chart = new Chart_XY(grapinfo.title, grapinfo.description, false);


        chart.textcolor_description = grapinfo.chart_description_fontcolor;
        chart.textsize_description = grapinfo.chart_description_fontsize;
        chart.setBackground_color(grapinfo.chart_background_color);

        chart.setYaxis_left_draw( grapinfo.yaxis_left_show );
        chart.setYaxis_right_draw( grapinfo.yaxis_right_show );
        chart.setYaxis_left_textsize(grapinfo.yaxis_left_fontsize);
        chart.setYaxis_right_textsize(grapinfo.yaxis_right_fontsize);
        chart.setYaxis_left_format( grapinfo.yaxis_left_formatting );
        chart.setYaxis_right_format( grapinfo.yaxis_right_formatting );
        chart.setYaxis_left_gridline( grapinfo.yaxis_grid_show );
        chart.setScaletype( grapinfo.yaxis_scaling_type );
        chart.setYaxis_maxvalue(grapinfo.yaxis_scaling_maxvalue);
        chart.setYaxis_minvalue(grapinfo.yaxis_scaling_minvalue);


        chart.setXaxis_draw( grapinfo.xaxis_show );
        chart.setXaxis_textsize( grapinfo.xaxis_fontsize );
        chart.setXaxis_gridline( grapinfo.xaxis_grid_show );
        chart.setXaxis_format( grapinfo.xaxis_formatting );


        chart.limitline_1_activated = grapinfo.limitline_1_activated;
        chart.limitline_1_text      = grapinfo.limitline_1_text;
        chart.limitline_1_height    = grapinfo.limitline_1_value;
        chart.limitline_2_activated = grapinfo.limitline_2_activated;
        chart.limitline_2_text      = grapinfo.limitline_2_text;
        chart.limitline_2_height    = grapinfo.limitline_2_value;

        chart.textsize_legend      = grapinfo.legend_fontsize;
        chart.legend_count         = grapinfo.legend_values_per_row;
        chart.textcolor_legend     = grapinfo.legend_fontcolor;

        chart.textsize_xaxis     = grapinfo.value_text_fontsize;

        // Add the values
        for ( GraphDataPoint datapoint : grapinfo.datasets.get( 0 ).datapoints )
        {
            // Unlike the bar, pie and bubble converters, both coordinates stay floats, so a point
            // (1.5, 4) remains (1.5, 4). Only the first dataset is read, and an empty datasets
            // list throws.
            Value_XY value = new Value_XY(datapoint.title, datapoint.x_value, datapoint.y_value, datapoint.color, chart );
            chart.addValue(value, false);
        }


        return chart;

    } // convertToXYChart


    public static void applySettingsFromChart(Chart_Bar chart, GraphInfo grapinfo)
    {
    }


    /**
     * This method returns an Array with the possible conversion types.
     */
    public static ArrayList<Chart_Master> getPossibleConversionCharts(ChartMakerInterfaces.Chart chart)
    {
        // Every conversion creates new chart and value objects from the same GraphInfo.
        Log.d("Chartmaker", "getPossibleConversionCharts called");

        ArrayList<Chart_Master> charts      = new ArrayList<>();
        // The chart supplies its GraphInfo through the interface, and every converter below reads
        // this single instance without assigning to it.
        GraphInfo               grapinfo    = chart.getGraphInfo();

        // Each case adds the five chart kinds other than the source type, in the order bar, pie,
        // line, bubble, radar, XY with the source skipped. A type matching no case returns an
        // empty list, and an empty datasets list throws at the first converter that reads only the
        // first dataset.
        switch (chart.getChartType())
        {
            // CHART BAR
            case Meta.BAR:
                    // From a bar source, the pie, bubble and XY results keep only the first
                    // dataset, while the line and radar results receive every dataset.
                    charts.add( convertToPieChart  (grapinfo));
                    charts.add( convertToLineChart (grapinfo));
                    charts.add( convertToBubbleChart(grapinfo));
                    charts.add( convertToRadarChart(grapinfo));
                    charts.add( convertToXYChart   (grapinfo));
                break;


            // pie
            case Meta.PIE:
                charts.add(convertToBarChart(grapinfo));
                charts.add(convertToLineChart(grapinfo));
                charts.add(convertToBubbleChart(grapinfo));
                charts.add(convertToRadarChart(grapinfo));
                charts.add(convertToXYChart(grapinfo));
                break;

            // line
            case Meta.LINE:
                charts.add( convertToBarChart  (grapinfo));
                charts.add( convertToPieChart  (grapinfo));
                charts.add( convertToBubbleChart(grapinfo));
                charts.add( convertToRadarChart(grapinfo));
                charts.add( convertToXYChart   (grapinfo));
                break;

            // bubble
            case Meta.BUBBLE:
                charts.add( convertToBarChart  (grapinfo));
                charts.add( convertToPieChart  (grapinfo));
                charts.add( convertToLineChart (grapinfo));
                charts.add( convertToRadarChart(grapinfo));
                charts.add( convertToXYChart   (grapinfo));
                break;

            // radar
            case Meta.RADAR:
                charts.add( convertToBarChart (grapinfo));
                charts.add( convertToPieChart (grapinfo));
                charts.add( convertToLineChart(grapinfo));
                charts.add( convertToBubbleChart(grapinfo));
                charts.add( convertToXYChart  (grapinfo));
                break;

            // scatter
            case Meta.XY:
                // From an XY source, x values reach only the bubble chart, rounded to whole
                // numbers; the bar, pie, line and radar results keep only y values.
                charts.add( convertToBarChart  (grapinfo));
                charts.add( convertToPieChart  (grapinfo));
                charts.add( convertToLineChart (grapinfo));
                charts.add( convertToBubbleChart(grapinfo));
                charts.add( convertToRadarChart(grapinfo));
                break;

        } // switch type

        // Holds five charts for a recognised type and none otherwise.
        return charts;
    }



} // class ConversionManager
