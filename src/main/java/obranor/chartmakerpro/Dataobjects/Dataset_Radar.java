/*
 * Holds one radar-chart series: an ordered list of Value_Radar entries, each a label and a weight,
 * plus title, color, legend and label flags, a fill switch and an active flag. The constructors
 * seed the list with five or three random entries. copyValue and swapValue edit the list in place,
 * and swapValue reports each move or refusal with a toast. Fill and active state live in Boolean
 * objects whose getters store a default when the field is null, as happens after deserializing a
 * stream that lacks it.
 */
package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Dataset_Radar implements Serializable, ChartMakerInterfaces.ChartDataSet {

	// Version 8
	static final long serialVersionUID = 8L;
	
	public ArrayList<Value_Radar> valuelist = new ArrayList<Value_Radar>();
	public String title = "Title";
	public Integer color;
	public Integer number;
	public boolean show_in_legend = true;
	public boolean show_above_bar = true;

	/**
	 * If the area of the graph is filled or not.
	 */
	private Boolean fill_area = false;

	/**
	 * Activates or deactivates the whole dataset.
	 */
	private Boolean dataset_active;

	// *************************************************************************************************
	//
	// Operational methods
	//
	// *************************************************************************************************

	/**
	 * Constructor, optionally filled with five random example values.
	 */
	public Dataset_Radar(String title, int color, boolean exampledata) {
		super();
		this.title = title;
		this.color = color;
		// Each random weight is an int from 0 to 49; with exampledata false the list stays empty.
		Random random = new Random();
		if (exampledata) {
			valuelist.add(new Value_Radar("Value 1", random.nextInt(50)));
			valuelist.add(new Value_Radar(" Value 2", random.nextInt(50)));
			valuelist.add(new Value_Radar(" Value 3", random.nextInt(50)));
			valuelist.add(new Value_Radar(" Value 4", random.nextInt(50)));
			valuelist.add(new Value_Radar(" Value 5", random.nextInt(50)));
		}
	}

	/**
	 * Constructor with legend and label flags, filled with three random values
	 * bound to the chosen radar chart.
	 * 
	 * @param title
	 * @param color
	 * @param show_in_legend
	 * @param show_above_bar
	 */
	public Dataset_Radar(String title, int color, boolean show_in_legend,
			boolean show_above_bar) {
		super();
		this.title = title;
		this.color = color;
		this.show_above_bar = show_above_bar;
		this.show_in_legend = show_in_legend;
		Random random = new Random();
		// Meta.chart_chosen must hold a Chart_Radar when this constructor runs, or the cast throws
		// ClassCastException; each new value is tied to that chart.
		valuelist.add(new Value_Radar(random.nextInt(50), "Value 1",
				(Chart_Radar) Meta.chart_chosen));
		valuelist.add(new Value_Radar(random.nextInt(50), " Value 2",
				(Chart_Radar) Meta.chart_chosen));
		valuelist.add(new Value_Radar(random.nextInt(50), " Value 3",
				(Chart_Radar) Meta.chart_chosen));
	}

	public void copyValue(int position) {
		// Get the intensity for the new value.
		float intensity = valuelist.get(position).weight;
		String label = valuelist.get(position).label;

		// Label and weight are copied and the new entry is appended at the end, so copying index 0
		// of three entries makes it the fourth. The label-and-weight constructor sets no chart
		// reference on the copy.
		valuelist.add(new Value_Radar(label, intensity));
	}

	public void swapValue(Context context, Boolean up, int position) {
		// Up swaps with the previous index and down with the next; at either end the method only
		// shows a toast.
		if (up) {
			if (position == 0) {
				Toast.makeText(context,
						context.getString(R.string.object_alrdy_up),
						Toast.LENGTH_SHORT).show();
			} else {
				Collections.swap(valuelist, position, (position - 1));
				Toast.makeText(context, context.getString(R.string.object_up),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (position == (valuelist.size() - 1)) {
				Toast.makeText(context,
						context.getString(R.string.object_alrdy_down),
						Toast.LENGTH_SHORT).show();
			} else {
				Collections.swap(valuelist, position, (position + 1));
				Toast.makeText(context, context.getString(R.string.object_down),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean isFill_area() {
		if (fill_area == null) {
			fill_area = false;
		}
		return fill_area;
	}

	public void setFill_area(boolean fill_area) {
		this.fill_area = fill_area;
	}

	public Boolean getDataset_active() {
		// Null, the state of every new instance, reads as active and is stored back.
		if (dataset_active == null) {
			dataset_active = true;
		}
		return dataset_active;
	}

	public void setDataset_active(Boolean dataset_active) {
		this.dataset_active = dataset_active;
	}
}
