package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * A single bubble with x, y and z. Copies come from Object.clone, so a copy shares myChartBubble
 * with its source.
 */
public class Value_Bubble implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

	// Version 10
	static final long serialVersionUID = 10L;

	/**
	 * Placeholder fields kept for serialization compatibility.
	 */
	public Boolean dummy11;
	/**
	 * Changing the type of any of these fields makes older stored objects fail to deserialize.
	 */
	public Boolean dummy12;
	public int dummy3;
	public int dummy4;
	public double dummy5;
	public double dummy6;
	public double dummy7;
	public double dummy8;
	public int tester;
	public String dummy13 = "";
	public String dummy14 = "";
	public String dummy15 = "";
	public String dummy16 = "";

	/**
	 * x is an int, while y and z are floats, so x positions are whole numbers only.
	 */
	public int x_value = 0;
	public float y_value = 0;

	/**
	 * Gives the third dimension of a bubble chart.
	 */
	public float z_value = 3;

	public float percent = 0;

	public String title = "Title";

	/**
	 * Number of the value.
	 */
	public Integer number;

	/**
	 * Color of the bubble.
	 */
	public Integer color;

	/**
	 * If the value is shown in the legend.
	 */
	public Boolean show_value_in_legend = true;

	/**
	 * If the value next the title on the point is displayed.
	 */
	public Boolean show_text_caption = false;

	/**
	 * If point is displayed as diamand.
	 */
	public Boolean as_diamand = false;

	/**
	 * Activates or deactivates the whole value.
	 */
	private Boolean value_active;

	/**
	 * Access to our own saved data.
	 */
	Chart_Bubble myChartBubble;

	// *************************************************************************************************
	//
	// Operational methods
	//
	// *************************************************************************************************

	/**
	 * Standard class constructor.
	 * 
	 * @param title
	 * @param x_value
	 * @param y_value
	 * @param z_value
	 * @param color
	 * @param myChartBubble
	 */
	public Value_Bubble(String title, int x_value, float y_value,
			float z_value, Integer color, Chart_Bubble myChartBubble) {
		// The show flags keep their field defaults: shown in the legend, no text caption, not a
		// diamond.
		super();
		this.title = title;
		this.x_value = x_value;
		this.y_value = y_value;
		this.z_value = z_value;
		this.color = color;
		this.myChartBubble = myChartBubble;
	}

	/**
	 * Additional local constructor, to use less parameters.
	 * 
	 * @param title
	 * @param x_value
	 * @param y_value
	 * @param z_value
	 * @param myChartBubble
	 */
	public Value_Bubble(String title, int x_value, float y_value,
			float z_value, Chart_Bubble myChartBubble) {
		// This constructor leaves color null. The show flags keep their field defaults.
		this.title = title;
		this.x_value = x_value;
		this.y_value = y_value;
		this.z_value = z_value;
		this.myChartBubble = myChartBubble;
	}

	/**
	 * This method copies the value.
	 * 
	 * @param context
	 * @param source
	 */
	public void copyValue(Context context, Value_Bubble source) {
		// Do the copy action.
		try {
			// The copy keeps the same x, y and z, so it is drawn on top of its source.
			// Meta.chart_chosen must be a Chart_Bubble.
			Value_Bubble copy = (Value_Bubble) source.clone();
			copy.title = copy.title + "";
			((Chart_Bubble) Meta.chart_chosen).addValue(copy, true);
			// Recalculate the chart.
			myChartBubble.neuberechnen();
			Toast.makeText(context, context.getString(R.string.value_copy),
					Toast.LENGTH_SHORT).show();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null value counts as active and is stored as true.
	 */
	public Boolean getValue_active() {
		if (value_active == null) {
			value_active = true;
		}
		return value_active;
	}

	public void setValue_active(Boolean value_active) {
		this.value_active = value_active;
	}

	public void setPercentage() {
		// Percentage is not calculated for bubbles.
	}
}
