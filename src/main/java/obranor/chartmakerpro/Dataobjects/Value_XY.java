package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * A single XY point. All state except percent goes through accessors. Copies come from
 * Object.clone, so they share myChartXY.
 */
public class Value_XY implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

	// Version 16
	static final long serialVersionUID = 16L;

	private float x_value = 0;
	private float y_value = 0;

	/**
	 * Value of percentage.
	 */
	public float percent = 0;

	private String title = "Title";

	/**
	 * Number of the value.
	 */
	private Integer number;

	/**
	 * Color of the value.
	 */
	private Integer color;

	/**
	 * If the value is shown in the legend.
	 */
	private Boolean show_value_in_legend;

	/**
	 * If the value above the bar of the value is displayed.
	 */
	private Boolean show_value_above_bar;

	/**
	 * If the title is shown.
	 */
	private Boolean show_title;

	/**
	 * Activates or deactivates the whole value.
	 */
	private Boolean value_active;

	/**
	 * Access to our own saved data.
	 */
	Chart_XY myChartXY;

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
	 * @param color
	 * @param myChartXY
	 */
	public Value_XY(String title, float x_value, float y_value, Integer color,
			Chart_XY myChartXY) {
		// The flag defaults here are legend off, value above the bar on, and title on.
		super();
		this.title = title;
		this.x_value = x_value;
		this.y_value = y_value;
		this.color = color;
		this.myChartXY = myChartXY;
		this.show_value_in_legend = false;
		this.show_value_above_bar = true;
		this.show_title = true;
	}

	/**
	 * Additional local constructor, to use less parameters.
	 * 
	 * @param title
	 * @param x_value
	 * @param y_value
	 * @param myChartXY
	 */
	public Value_XY(String title, float x_value, float y_value, Chart_XY myChartXY) {
		// This constructor leaves color and the three show flags null. getShow_value_in_legend
		// reads null as false, but getShow_value_above_bar and getShow_title return null, so
		// unboxing their results throws NullPointerException.
		this.title = title;
		this.x_value = x_value;
		this.y_value = y_value;
		this.myChartXY = myChartXY;
	}

	/**
	 * This method copies the value.
	 * 
	 * @param context
	 * @param source
	 */
	public void copyValue(Context context, Value_XY source) {
		// Do the copy action.
		try {
			// A copy of a point at x = 2.0 lands at about x = 2.01, so the two points do not share
			// an x. Meta.chart_chosen must be a Chart_XY, or the cast throws.
			Value_XY copy = (Value_XY) source.clone();
			copy.title = copy.title + "";
			// Shift the x value of the copy slightly.
			copy.x_value = copy.x_value + 0.01f;
			((Chart_XY) Meta.chart_chosen).addValue(copy, true);
			Toast.makeText(context, context.getString(R.string.value_copy),
					Toast.LENGTH_SHORT).show();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public Chart_XY getMyChartXY() {
		return myChartXY;
	}

	public void setMyChartXY(Chart_XY myChartXY) {
		this.myChartXY = myChartXY;
	}

	public float getX_value() {
		return x_value;
	}

	public void setX_value(float x_value) {
		this.x_value = x_value;
	}

	public float getY_value() {
		return y_value;
	}

	public void setY_value(float y_value) {
		this.y_value = y_value;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	/**
	 * Null reads as false here and is stored back. This default is not the same as in Value_Pie,
	 * where null reads as true.
	 */
	public Boolean getShow_value_in_legend() {
		if (show_value_in_legend == null) {
			show_value_in_legend = false;
		}
		return show_value_in_legend;
	}

	public void setShow_value_in_legend(Boolean show_value_in_legend) {
		this.show_value_in_legend = show_value_in_legend;
	}

	/**
	 * Returns null for values built with the shorter constructor until the flag is set.
	 */
	public Boolean getShow_value_above_bar() {
		return show_value_above_bar;
	}

	public void setShow_value_above_bar(Boolean show_value_above_bar) {
		this.show_value_above_bar = show_value_above_bar;
	}

	/**
	 * Returns null for values built with the shorter constructor until the flag is set.
	 */
	public Boolean getShow_title() {
		return show_title;
	}

	public void setShow_title(Boolean show_title) {
		this.show_title = show_title;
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
}
