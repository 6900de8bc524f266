/*
 * Holds one line-chart series: an ordered list of Value_Line weights plus title, color, display
 * flags and switches for cubic, dashed and filled drawing. The constructors can seed the list with
 * random weights. copyValue and swapValue edit the list in place, and swapValue reports each move
 * or refusal with a short toast. The style and active flags are Boolean objects read through
 * getters that replace null with a default and store it, so an instance restored by Java
 * serialization without those fields still behaves as if they were set.
 */
package obranor.chartmakerpro.Dataobjects;

import android.content.Context;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.R;

public class Dataset_Line implements Serializable, ChartMakerInterfaces.ChartDataSet {

	// Version 7
	static final long serialVersionUID = 7L;

	public ArrayList<Value_Line> valuelist = new ArrayList<Value_Line>();
	public String title = "Title";
	public Integer color;
	public Integer number;
	public boolean show_in_legend = true;
	public boolean show_above_bar = true;

	/**
	 * If graph is cubic or not.
	 */
	private Boolean draw_cubic = false;

	/**
	 * If graph is drawn dashed or not.
	 */
	private Boolean draw_dashed = false;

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
	 * Constructor, optionally filled with three random example values.
	 */
	public Dataset_Line(String title, int color, boolean exampledata) {
		super();
		this.title = title;
		this.color = color;
		// Each random weight is an int from 0 to 49, widened to float.
		if (exampledata) {
			Random random = new Random();
			valuelist.add(new Value_Line(random.nextInt(50)));
			valuelist.add(new Value_Line(random.nextInt(50)));
			valuelist.add(new Value_Line(random.nextInt(50)));
		}
	}

	/**
	 * Constructor with legend and label flags, filled with two random values.
	 * 
	 * @param title
	 * @param color
	 * @param show_in_legend
	 * @param show_above_bar
	 */
	public Dataset_Line(String title, int color, boolean show_in_legend,
			boolean show_above_bar) {
		super();
		this.title = title;
		this.color = color;
		this.show_above_bar = show_above_bar;
		this.show_in_legend = show_in_legend;
		Random random = new Random();
		valuelist.add(new Value_Line(random.nextInt(50)));
		valuelist.add(new Value_Line(random.nextInt(50)));
	}

	public void copyValue(int position) {
		// Get the intensity for the new value.
		float intensity = valuelist.get(position).weight;

		// The copy goes to the end of the list, not beside its source: copying index 1 of [4, 7,
		// 9] gives [4, 7, 9, 7]. An index outside the list throws from get.
		valuelist.add(new Value_Line(intensity));
	}

	public void swapValue(Context context, Boolean up, int position) {

		// Up means toward index 0, so position 2 swaps with 1. The first entry cannot move up and
		// the last cannot move down; in those cases the method only shows a toast and leaves the
		// list unchanged.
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

	public boolean isDraw_cubic() {
		// Deserialization leaves a field missing from the stream null, because field initializers
		// don't run then; the same null check guards draw_dashed and fill_area.
		if (draw_cubic == null) {
			draw_cubic = false;
		}
		return draw_cubic;
	}

	public void setDraw_cubic(boolean draw_cubic) {
		this.draw_cubic = draw_cubic;
	}

	public boolean isDraw_dashed() {
		if (draw_dashed == null) {
			draw_dashed = false;
		}
		return draw_dashed;
	}

	public void setDraw_dashed(boolean draw_dashed) {
		this.draw_dashed = draw_dashed;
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
		// This field has no initializer, so every new dataset starts null and reads as active;
		// passing null to the setter restores that default.
		if (dataset_active == null) {
			dataset_active = true;
		}
		return dataset_active;
	}

	public void setDataset_active(Boolean dataset_active) {
		this.dataset_active = dataset_active;
	}
}
