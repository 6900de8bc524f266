/*
 * Groups a titled, coloured series of GraphDataPoint objects with an activated flag; the line and
 * radar converters use the set's title and colour.
 */
package obranor.chartmakerpro.ConversionManager;

import java.util.ArrayList;

/**
 * This is a "struct-class" for one dataset of a graph
 */

public class GraphDataSet
{

    String                      title;
    int                         color;
    ArrayList<GraphDataPoint>   datapoints;
    boolean                     activated;

    public GraphDataSet(String title, int color, ArrayList<GraphDataPoint> datapoints, boolean activated) {
        this.title          = title;
        this.color          = color;
        // The list reference is stored as passed, not copied.
        this.datapoints     = datapoints;
        this.activated      = activated;
    }


}
