package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * A single radar value. Its label doubles as its title through getTitle and setTitle.
 */
public class Value_Radar implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

	// Version 13
	static final long serialVersionUID = 13L;

	/**
	 * Placeholder fields kept for serialization compatibility.
	 */
	public Boolean dummy11;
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

	public float weight = 0;

	/**
	 * Number of the value.
	 */
	public Integer number;

	/**
	 * Every constructor runs this initializer, so Meta.getContext() must be usable at creation.
	 * Deserialization skips it, and getTitle has no fallback for null.
	 */
	public String label = Meta.getContext().getString(R.string.value);

	/**
	 * Access to our own saved data.
	 */
	Chart_Radar myChartRadar;

	public Value_Radar(float weight) {
		super();
		this.weight = weight;
	}

	/**
	 * This constructor takes weight first and then the title. Value_Radar(String, float) takes
	 * them in the other order.
	 */
	public Value_Radar(float weight, String title, Chart_Radar myChartRadar) {
		this.label = title;
		this.weight = weight;
		this.myChartRadar = myChartRadar;
	}

	/**
	 * Constructor.
	 * 
	 * @param title
	 * @param weight
	 */
	public Value_Radar(String title, float weight) {
		this.label = title;
		this.weight = weight;
	}

	/**
	 * Clones the given value, adds the clone to the chosen dataset of the chosen chart, which must
	 * be a Chart_Radar holding it, saves, and shows a confirmation toast.
	 * 
	 * @param context
	 * @param source
	 */
	public void copyValue(Context context, Value_Radar source) {
		try {
			Value_Radar copy = (Value_Radar) source.clone();
			((Chart_Radar) Meta.chart_chosen).addValue(copy, ((Chart_Radar) Meta.chart_chosen).datasetlist.indexOf(Meta.radar_dataset_chosen), true);
			Toast.makeText(context, context.getString(R.string.value_copy),
					Toast.LENGTH_SHORT).show();
		// Catch possible exceptions and print out stack trace.
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns label, which can be null.
	 */
	public String getTitle() {
		return label;
	}

	public void setTitle(String title) {
		this.label = title;
	}
}
