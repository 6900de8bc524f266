// Stand-in for MPAndroidChart's IBarDataSet: only an element type in this app, so a marker interface.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
