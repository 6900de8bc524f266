// Stand-in for MPAndroidChart's BarChart: a plain renderer of the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * One bar per entry, centred on its x and as wide as the data's bar width, from 0 to its value,
 * in the data set's colour for that entry.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;

    /**
     * Only the layout-inflation constructor exists here, unlike MPAndroidChart, which also offers
     * BarChart(Context) and a variant taking a default style attribute.
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    // False puts the value labels inside the bars.
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    // There is no zoom, so the whole chart is always shown.
    public void fitScreen() {
        invalidate();
    }

    @Override
    protected float[] getXRange() {
        float first = Float.MAX_VALUE;
        float last = -Float.MAX_VALUE;
        for (IBarDataSet set : getData().getDataSets())
            for (BarEntry entry : ((BarDataSet) set).getEntries()) {
                first = Math.min(first, entry.getX());
                last = Math.max(last, entry.getX());
            }
        if (first > last)
            return null;
        float half = getData().getBarWidth() / 2f;
        if (!(half > 0f))
            half = 0.5f;
        return new float[]{first - half, last + half, first, last};
    }

    @Override
    protected float[] getYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : getData().getDataSets())
            for (BarEntry entry : ((BarDataSet) set).getEntries()) {
                min = Math.min(min, entry.getY());
                max = Math.max(max, entry.getY());
            }
        return new float[]{min, max};
    }

    @Override
    protected int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : getData().getDataSets())
            count += ((BarDataSet) set).getEntries().size();
        return count;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : getData().getDataSets()) {
            List<Integer> colors = ((BarDataSet) set).getColors();
            List<BarEntry> entries = ((BarDataSet) set).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float left = toX(entry.getX() - half);
                float right = toX(entry.getX() + half);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mPaint.setColor(colors == null || colors.isEmpty() ? Color.rgb(140, 234, 255) : colors.get(i % colors.size()));
                canvas.drawRect(left, toY(Math.max(entry.getY(), 0f)), right, toY(Math.min(entry.getY(), 0f)), mPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas, boolean belowMaxVisibleCount) {
        BarData data = getData();
        if (!data.isDrawValuesEnabled() || !belowMaxVisibleCount)
            return;
        float size = data.getValueTextSize();
        float shift = dp(size) / 2f + dp(4f);
        int index = 0;
        for (IBarDataSet set : data.getDataSets())
            for (BarEntry entry : ((BarDataSet) set).getEntries()) {
                float top = Math.max(mContent.top, Math.min(mContent.bottom, toY(Math.max(entry.getY(), 0f))));
                float bottom = Math.max(mContent.top, Math.min(mContent.bottom, toY(Math.min(entry.getY(), 0f))));
                boolean positive = entry.getY() >= 0f;
                float y;
                if (mDrawValueAboveBar)
                    y = positive ? top - shift : bottom + shift;
                else
                    y = positive ? top + shift : bottom - shift;
                drawText(canvas, data.getValueFormatter().getBarLabel(entry), toX(entry.getX()), y, size,
                        data.getValueTextColor(index), Paint.Align.CENTER);
                index++;
            }
    }
}
