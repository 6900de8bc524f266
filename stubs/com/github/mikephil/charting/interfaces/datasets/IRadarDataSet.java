// Stand-in for MPAndroidChart's IRadarDataSet: only an element type in this app, so a marker interface.
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet {
}
