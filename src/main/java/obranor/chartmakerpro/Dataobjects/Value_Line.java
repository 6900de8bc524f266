/*
 * Holds one point of a line series: a weight, an optional number and a title that defaults to a
 * localized resource string. The default title is looked up through Meta.getContext() at
 * construction and again whenever getTitle finds null, so an app context must be available in both
 * cases.
 */
package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Value_Line implements Serializable, Cloneable, ChartMakerInterfaces.ChartValue {

	// Version 11
	static final long serialVersionUID = 11L;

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
	 * This initializer runs before any constructor body, so even the titled constructor needs
	 * Meta's context.
	 */
	private String title = Meta.getContext().getString(R.string.value);

	/**
	 * Access to our own saved data.
	 */
	Chart_Line myChartLine;

	public Value_Line(float weight) {
		super();
		this.weight = weight;
	}

	public Value_Line(float weight, Chart_Line myChartLine) {
		this.weight = weight;
		this.myChartLine = myChartLine;
	}

	public Value_Line(String title, float weight) {
		this.weight = weight;
		this.title = title;
	}

	public String getTitle() {
		// Null, from setTitle(null) or from a deserialized object without a title, falls back to
		// the resource string, which is then stored.
		if (title == null) {
			title = Meta.getContext().getString(R.string.value);
		}
		return title;
	}

	public void setTitle(String title) {
		if (title == null) {
			this.title = title;
		}
		this.title = title;
	}

	public void copyValue(Context context, Value_Line source) {
		// Do the copy action.
		try {
			Value_Line copy = (Value_Line) source.clone();
			Toast.makeText(context, context.getString(R.string.value_copy),
					Toast.LENGTH_SHORT).show();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

}
