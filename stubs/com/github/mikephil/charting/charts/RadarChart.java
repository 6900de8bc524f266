// Stand-in for MPAndroidChart's RadarChart: a plain renderer of the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * A web with one spoke per entry index (the first at the top, then clockwise) and a ring per y
 * label; each data set is a polygon through its values, optionally filled. The x labels are at the
 * spoke ends, the y labels up the first spoke.
 */
public class RadarChart extends Chart<RadarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    /**
     * Value labels always go through this default ValueFormatter, unlike MPAndroidChart, which
     * uses each data set's own formatter.
     */
    private final ValueFormatter mValueFormatter = new ValueFormatter();

    /**
     * The web is always this light grey at 1dp here, whereas MPAndroidChart lets the app set the
     * web's colour, width and transparency on the chart.
     */
    private static final int WEB_COLOR = Color.rgb(200, 200, 200);

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The labels around the web, asked for at the indices 0 to n-1.
    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RadarData data = getData();
        if (data == null)
            return;
        List<IRadarDataSet> sets = data.getDataSets();
        int count = 0;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IRadarDataSet set : sets) {
            List<RadarEntry> entries = ((RadarDataSet) set).getEntries();
            count = Math.max(count, entries.size());
            for (RadarEntry entry : entries) {
                min = Math.min(min, entry.getY());
                max = Math.max(max, entry.getY());
            }
        }
        if (count == 0)
            return;
        if (mYAxis.getAxisMinValue() != null)
            min = mYAxis.getAxisMinValue();
        if (mYAxis.getAxisMaxValue() != null)
            max = mYAxis.getAxisMaxValue();
        if (!(max > min))
            max = min + 1f;
        // The outer ring is the first tidy step at or above the highest value.
        float step = Math.max(niceStep((max - min) / 5f), mYAxis.getGranularity());
        int rings = Math.max(1, (int) Math.ceil((max - min) / step - 1e-4f));
        max = min + rings * step;

        boolean drawXLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        String[] labels = new String[count];
        float labelRoom = 0f;
        if (drawXLabels)
            for (int i = 0; i < count; i++) {
                labels[i] = mXAxis.getValueFormatter().getAxisLabel(i, mXAxis);
                labelRoom = Math.max(labelRoom, Math.max(textWidth(labels[i], mXAxis.getTextSize()) / 2f, dp(mXAxis.getTextSize())));
            }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(10f) - labelRoom;
        if (radius <= 0f)
            return;

        // The web
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(WEB_COLOR);
        for (int i = 0; i < count; i++)
            canvas.drawLine(centerX, centerY, pointX(centerX, radius, i, count), pointY(centerY, radius, i, count), mPaint);
        for (int ring = 1; ring <= rings; ring++) {
            float r = radius * ring / rings;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                if (i == 0)
                    path.moveTo(pointX(centerX, r, i, count), pointY(centerY, r, i, count));
                else
                    path.lineTo(pointX(centerX, r, i, count), pointY(centerY, r, i, count));
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }

        // The data sets
        for (IRadarDataSet iSet : sets) {
            RadarDataSet set = (RadarDataSet) iSet;
            List<RadarEntry> entries = set.getEntries();
            if (entries.isEmpty())
                continue;
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float r = radius * Math.max(0f, Math.min(1f, (entries.get(i).getY() - min) / (max - min)));
                if (i == 0)
                    path.moveTo(pointX(centerX, r, i, count), pointY(centerY, r, i, count));
                else
                    path.lineTo(pointX(centerX, r, i, count), pointY(centerY, r, i, count));
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(100);
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2f));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }

        // Value labels, just outside each point
        for (IRadarDataSet iSet : sets) {
            RadarDataSet set = (RadarDataSet) iSet;
            if (!set.isDrawValuesEnabled())
                continue;
            List<RadarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float r = radius * Math.max(0f, Math.min(1f, (entries.get(i).getY() - min) / (max - min))) + dp(8f);
                // Value labels are always 9dp here, unlike MPAndroidChart, which uses each data
                // set's value text size.
                drawText(canvas, mValueFormatter.getFormattedValue(entries.get(i).getY()), pointX(centerX, r, i, count),
                        pointY(centerY, r, i, count), 9f, data.getValueTextColor(), Paint.Align.CENTER);
            }
        }

        // Labels around the web
        if (drawXLabels) {
            float r = radius + dp(4f) + labelRoom / 2f;
            for (int i = 0; i < count; i++) {
                float x = pointX(centerX, r, i, count);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = textWidth(labels[i], mXAxis.getTextSize()) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                drawText(canvas, labels[i], x, pointY(centerY, r, i, count), mXAxis.getTextSize(), Color.BLACK, Paint.Align.CENTER);
            }
        }

        // Ring values up the first spoke
        if (mYAxis.isEnabled())
            for (int ring = 0; ring <= rings; ring++) {
                float value = ring == 0 ? min : min + ring * step;
                drawText(canvas, mYAxis.getValueFormatter().getAxisLabel(value, mYAxis), centerX + dp(3f),
                        centerY - radius * ring / rings, mYAxis.getTextSize(), Color.DKGRAY, Paint.Align.LEFT);
            }
    }

    private static float pointX(float centerX, float r, int index, int count) {
        return centerX + r * (float) Math.cos(Math.toRadians(-90.0 + 360.0 * index / count));
    }

    private static float pointY(float centerY, float r, int index, int count) {
        return centerY + r * (float) Math.sin(Math.toRadians(-90.0 + 360.0 * index / count));
    }
}
