// Stand-in for MPAndroidChart's LineChart: a plain renderer of the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Each data set is a line through its points in entry order, straight or smoothed, solid or
 * dashed, optionally filled down to the axis, with a dot on each point.
 */
public class LineChart extends BarLineChartBase<LineData> {

    /**
     * Values are always formatted by this default ValueFormatter, unlike MPAndroidChart, which
     * uses the formatter set on each data set.
     */
    private final ValueFormatter mValueFormatter = new ValueFormatter();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] getXRange() {
        float first = Float.MAX_VALUE;
        float last = -Float.MAX_VALUE;
        for (ILineDataSet set : getData().getDataSets())
            for (Entry entry : ((LineDataSet) set).getEntries()) {
                first = Math.min(first, entry.getX());
                last = Math.max(last, entry.getX());
            }
        if (first > last)
            return null;
        if (first == last)
            return new float[]{first - 0.5f, last + 0.5f, first, last};
        return new float[]{first, last, first, last};
    }

    @Override
    protected float[] getYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : getData().getDataSets())
            for (Entry entry : ((LineDataSet) set).getEntries()) {
                min = Math.min(min, entry.getY());
                max = Math.max(max, entry.getY());
            }
        return new float[]{min, max};
    }

    @Override
    protected int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : getData().getDataSets())
            count += ((LineDataSet) set).getEntries().size();
        return count;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet iSet : getData().getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty())
                continue;
            Path line = new Path();
            float previousX = toX(entries.get(0).getX());
            float previousY = toY(entries.get(0).getY());
            line.moveTo(previousX, previousY);
            for (int i = 1; i < entries.size(); i++) {
                float x = toX(entries.get(i).getX());
                float y = toY(entries.get(i).getY());
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // The control points lie halfway along x, each at its own end's height, unlike
                    // MPAndroidChart, which derives them from the neighbouring points and the data
                    // set's cubic intensity.
                    float control = (x - previousX) / 2f;
                    line.cubicTo(previousX + control, previousY, x - control, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                previousX = x;
                previousY = y;
            }

            if (set.isDrawFilledEnabled()) {
                float base = Math.max(mContent.top, Math.min(mContent.bottom, toY(0f)));
                Path fill = new Path(line);
                fill.lineTo(previousX, base);
                fill.lineTo(toX(entries.get(0).getX()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }

            float[] dash = set.getDash();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2f));
            mPaint.setColor(set.getColor());
            mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
            canvas.drawPath(line, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    @Override
    protected void drawValues(Canvas canvas, boolean belowMaxVisibleCount) {
        // The dots are drawn here, outside the clip, so the ones on the edges stay whole.
        mPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet iSet : getData().getDataSets()) {
            mPaint.setColor(((LineDataSet) iSet).getCircleColor());
            for (Entry entry : ((LineDataSet) iSet).getEntries()) {
                float y = toY(entry.getY());
                if (y >= mContent.top - 1f && y <= mContent.bottom + 1f)
                    canvas.drawCircle(toX(entry.getX()), y, dp(4f), mPaint);
            }
        }
        if (!belowMaxVisibleCount)
            return;
        for (ILineDataSet iSet : getData().getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            if (!set.isDrawValuesEnabled())
                continue;
            // Value labels are always black here, unlike MPAndroidChart, which takes each data
            // set's value text colour.
            for (Entry entry : set.getEntries())
                drawText(canvas, mValueFormatter.getFormattedValue(entry.getY()), toX(entry.getX()),
                        toY(entry.getY()) - dp(6f) - dp(set.getValueTextSize()) / 2f, set.getValueTextSize(),
                        Color.BLACK, Paint.Align.CENTER);
        }
    }
}
