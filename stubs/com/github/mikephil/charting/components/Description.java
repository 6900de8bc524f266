// Stand-in for MPAndroidChart's Description: only a parameter type here; the app always passes null, so no text is drawn.
package com.github.mikephil.charting.components;

public class Description {
}
