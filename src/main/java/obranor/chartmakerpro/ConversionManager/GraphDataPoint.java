/*
 * Holds one data point: a title, y and x values, a colour int and an activated flag.
 */
package obranor.chartmakerpro.ConversionManager;


public class GraphDataPoint
{
    String  title;
    float   y_value;
    float   x_value;
    int     color;
    boolean activated;


    /**
     * Arguments take y before x.
     */
    public GraphDataPoint(String title, float y_value, float x_value, int color, boolean activated) {
        this.title = title;
        this.x_value = x_value;
        this.y_value = y_value;
        this.color = color;
        this.activated = activated;
    }


}
