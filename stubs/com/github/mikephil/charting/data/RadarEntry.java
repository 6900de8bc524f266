// Stand-in for MPAndroidChart's RadarEntry: a value on the web; entries are placed by their index in the data set.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }
}
