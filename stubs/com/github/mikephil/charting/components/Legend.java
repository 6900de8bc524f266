// Stand-in for MPAndroidChart's Legend: keeps the enabled flag; the app draws its own legend, so the charts never draw one.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
