// Stand-in for MPAndroidChart's BarEntry: a bar (or line point) at x with value y and optional attached data.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y, null);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public Object getData() {
        return mData;
    }
}
