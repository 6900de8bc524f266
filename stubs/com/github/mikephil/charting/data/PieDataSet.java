// Stand-in for MPAndroidChart's PieDataSet: the slices, one colour per slice, and the slice spacing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> mEntries;
    private final String mLabel;
    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;
    private List<Integer> mColors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    // In dp: the gap between neighbouring slices.
    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    // In dp: the room kept around the pie.
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    // Read by the pie renderer.
    public List<PieEntry> getEntries() {
        return mEntries;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    public List<Integer> getColors() {
        return mColors;
    }
}
