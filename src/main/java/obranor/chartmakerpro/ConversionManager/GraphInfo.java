/*
 * Collects a chart's title, description, datasets and every styling option the ConversionManager
 * converters read. Defaults are set at construction, so a fresh instance can be converted before
 * any option is changed.
 */
package obranor.chartmakerpro.ConversionManager;

import android.graphics.Color;

import java.util.ArrayList;

public class GraphInfo  // class
{
    /**
     * Title, description and datasets are package-private, so only code in this package reads
     * them; the styling fields are public.
     */
    String title;
    String description;

    /**
     * The description colour defaults to black at its declaration, and the constructor leaves it
     * alone.
     */
    public int chart_description_fontcolor              = Color.BLACK;
    public int chart_description_fontsize;

    public int chart_background_color;

    /**
     * Boxed types allow null, but the constructor gives each of these fields a value, so none is
     * null unless assigned later.
     */
    public Boolean yaxis_left_show;
    public Boolean yaxis_right_show;
    public Integer yaxis_left_fontsize;
    public Integer yaxis_right_fontsize;
    public String  yaxis_right_formatting;
    public String  yaxis_left_formatting;
    public Boolean yaxis_grid_show;
    public Integer yaxis_scaling_type;
    public Float   yaxis_scaling_maxvalue;
    public Float   yaxis_scaling_minvalue;

    public Boolean xaxis_show;
    public Integer xaxis_fontsize;
    public Boolean xaxis_grid_show;
    public String  xaxis_formatting;

    public Boolean limitline_1_activated;
    public Boolean limitline_2_activated;
    public String  limitline_1_text;
    public String  limitline_2_text;
    public float   limitline_1_value;
    public float   limitline_2_value;

    public int legend_fontsize;
    public int legend_values_per_row;
    public int legend_fontcolor;

    public int value_text_fontsize;

    /**
     * The constructor replaces this empty list with its argument, so passing null leaves datasets
     * null, and the converters then throw NullPointerException when they read or iterate it.
     */
    ArrayList<GraphDataSet> datasets = new ArrayList<>();


    public GraphInfo(String title, String description, ArrayList<GraphDataSet> datasets) {

        this.chart_description_fontsize    = 12;
        this.chart_background_color        = Color.WHITE;
        this.yaxis_left_show               = true;
        this.yaxis_right_show              = true;
        this.yaxis_left_fontsize           = 12;
        this.yaxis_right_fontsize          = 12;
        this.yaxis_right_formatting        = "";
        this.yaxis_left_formatting         = "";
        this.yaxis_grid_show               = false;
        this.yaxis_scaling_type            = 0;
        // Scaling defaults to type 0 over the range 0 to 100.
        this.yaxis_scaling_maxvalue        = 100.0F;
        this.yaxis_scaling_minvalue        = 0.0F;

        this.xaxis_show                    = true;
        this.xaxis_fontsize                = 12;
        this.xaxis_grid_show               = false;
        this.xaxis_formatting              = "";

        this.limitline_1_activated         = false;
        this.limitline_2_activated         = false;
        this.limitline_1_text              = "";
        this.limitline_2_text              = "";
        this.limitline_1_value             = 0;
        this.limitline_2_value             = 0;

        this.legend_fontsize               = 12;
        // Legend defaults to size 12, three entries per row and black text.
        this.legend_values_per_row         = 3;
        this.legend_fontcolor              = Color.BLACK;

        this.value_text_fontsize           = 12;


        this.title          =   title;
        this.description    =   description;
        this.datasets       =   datasets;
    }

}   // class GraphInfo
