// Stand-in for MPAndroidChart's Entry: the common base of the bar, pie and radar entries, keeping x, y and the attached data.
package com.github.mikephil.charting.data;

public class Entry {

    final float mX;
    final float mY;
    final Object mData;

    Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    // Read by the chart renderers and the default ValueFormatter.
    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
