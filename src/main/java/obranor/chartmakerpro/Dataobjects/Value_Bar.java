package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * A single bar. Copies come from the inherited Object.clone, which copies fields only, so a copy
 * shares myChartBar with its source.
 */
public class Value_Bar implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

	/**
	 * Class version.
	 */
	static final long serialVersionUID = 9L;
	
	public float weight = 0;

	/**
	 * Value of percentage.
	 */
	public float percent = 0;

	public String title = "Title";

	/**
	 * Number of the bar.
	 */
	public Integer number;

	/**
	 * Color of the bar.
	 */
	public Integer color;

	/**
	 * If the value is shown in the legend.
	 */
	public Boolean show_value_in_legend;

	/**
	 * If the value above the bar of the value is displayed.
	 */
	public Boolean show_value_above_bar;

	/**
	 * If the title is shown.
	 */
	public Boolean show_title;
	
	/**
	 * Activates or deactivates the whole value.
	 */
	private Boolean value_active;

	/**
	 * Access to our own saved data.
	 */
	Chart_Bar myChartBar;

	// *************************************************************************************************
	//
	// Operational methods
	//
	// *************************************************************************************************

	/**
	 * Standard class constructor.
	 * 
	 * @param title
	 * @param weight
	 * @param color
	 * @param myChartBar
	 */
	public Value_Bar(String title, float weight, Integer color,
			Chart_Bar myChartBar) {
		super();
		this.title = title;
		this.weight = weight;
		this.color = color;
		this.myChartBar = myChartBar;
		this.show_value_in_legend = false;
		this.show_value_above_bar = true;
		this.show_title = true;
	}

	/**
	 * Additional local constructor, to use less parameters.
	 * 
	 * @param title
	 * @param weight
	 * @param myChartBar
	 */
	public Value_Bar(String title, float weight, Chart_Bar myChartBar) {
		this.title = title;
		this.weight = weight;
		this.myChartBar = myChartBar;
	}

	/**
	 * This method copies the value.
	 * 
	 * @param context
	 * @param source
	 */
	public void copyValue(Context context, Value_Bar source) {
		// Do the copy action.
		try {
			// Meta.chart_chosen must be a Chart_Bar here, or the cast throws ClassCastException.
			// The toast only shows if the add and the recalculation return normally.
			Value_Bar copy = (Value_Bar) source.clone();
			copy.title = copy.title + "";
			((Chart_Bar) Meta.chart_chosen).addValue(copy, true);
			// Recalculate the chart.
			myChartBar.neuberechnen();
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
}
