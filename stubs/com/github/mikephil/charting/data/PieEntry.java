// Stand-in for MPAndroidChart's PieEntry: a slice value with its data and label. Only the (float, Object) constructor exists, so an int argument is boxed and kept as data.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String mLabel;

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public Object getData() {
        return mData;
    }

    // Read by the pie renderer.
    public String getLabel() {
        return mLabel;
    }
}
