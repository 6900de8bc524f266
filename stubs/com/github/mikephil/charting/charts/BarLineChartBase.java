// Stand-in for MPAndroidChart's shared bar/line chart base: axes, offsets, grid, axis labels and limit lines, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = false;
    private int mMaxVisibleValueCount = 100;
    private float mExtraBottomOffset = 0f;
    private float mExtraRightOffset = 0f;
    private float mExtraLeftOffset = 0f;
    private float mDragDecelerationFrictionCoef = 0.9f;

    // Set at the start of each draw: the plot area and the ranges mapped onto it.
    protected final RectF mContent = new RectF();
    private float mXMin, mXMax, mLeftMin, mLeftMax, mRightMin, mRightMax;

    private static final int GRID_COLOR = Color.rgb(200, 200, 200);
    private static final int AXIS_COLOR = Color.GRAY;
    private static final int LIMIT_COLOR = Color.rgb(237, 91, 91);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    // Limit lines are taken from this axis and placed on its scale.
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Stored but never read in this stub, so it has no effect; in the library it makes a pinch
     * zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    // Value labels are drawn only while there are fewer entries than this.
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    // Offsets in dp.
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    // Kept only; there is no fling.
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /** {x range drawn from, x range drawn to, first data x, last data x}, or null without entries. */
    protected abstract float[] getXRange();

    /** {lowest y, highest y} of the data. */
    protected abstract float[] getYRange();

    /** Draws bars or lines (clipped to mContent), using toX and toY. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value labels, if any. */
    protected abstract void drawValues(Canvas canvas, boolean belowMaxVisibleCount);

    protected abstract int getEntryCount();

    protected boolean isDrawGridBackground() {
        return mDrawGridBackground;
    }

    protected float toX(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    // On the left axis' scale, as the data is.
    protected float toY(float y) {
        return mContent.bottom - (y - mLeftMin) / (mLeftMax - mLeftMin) * mContent.height();
    }

    private float toRightY(float y) {
        return mContent.bottom - (y - mRightMin) / (mRightMax - mRightMin) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getData() == null)
            return;
        float[] xRange = getXRange();
        if (xRange == null)
            return;
        mXMin = xRange[0];
        mXMax = xRange[1];
        float[] yRange = getYRange();
        float[] left = axisRange(mAxisLeft, yRange);
        float[] right = axisRange(mAxisRight, yRange);
        mLeftMin = left[0];
        mLeftMax = left[1];
        mRightMin = right[0];
        mRightMax = right[1];

        // Label positions and texts, then the offsets they need.
        List<Float> leftValues = yLabelValues(mAxisLeft, mLeftMin, mLeftMax);
        List<Float> rightValues = yLabelValues(mAxisRight, mRightMin, mRightMax);
        List<String> leftLabels = yLabels(mAxisLeft, leftValues);
        List<String> rightLabels = yLabels(mAxisRight, rightValues);
        List<Float> xValues = xLabelValues(xRange);
        boolean drawXLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();

        float leftOffset = dp(5f + mExtraLeftOffset);
        if (mAxisLeft.isEnabled())
            leftOffset += maxWidth(leftLabels, mAxisLeft.getTextSize()) + dp(4f);
        float rightOffset = dp(5f + mExtraRightOffset);
        if (mAxisRight.isEnabled())
            rightOffset += maxWidth(rightLabels, mAxisRight.getTextSize()) + dp(4f);
        float topOffset = dp(5f) + dp(Math.max(mAxisLeft.getTextSize(), mAxisRight.getTextSize())) / 2f;
        float bottomOffset = dp(5f + mExtraBottomOffset);
        if (drawXLabels)
            bottomOffset += dp(mXAxis.getTextSize()) + dp(4f);
        mContent.set(leftOffset, topOffset, getWidth() - rightOffset, getHeight() - bottomOffset);
        if (mContent.width() <= 0f || mContent.height() <= 0f)
            return;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }

        // Grid lines
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.7f));
        mPaint.setColor(GRID_COLOR);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled())
            for (float x : xValues)
                canvas.drawLine(toX(x), mContent.top, toX(x), mContent.bottom, mPaint);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled())
            for (float y : leftValues)
                canvas.drawLine(mContent.left, toY(y), mContent.right, toY(y), mPaint);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawGridLinesEnabled())
            for (float y : rightValues)
                canvas.drawLine(mContent.left, toRightY(y), mContent.right, toRightY(y), mPaint);
        if (mAxisLeft.isDrawZeroLineEnabled() && mLeftMin <= 0f && mLeftMax >= 0f) {
            mPaint.setColor(AXIS_COLOR);
            canvas.drawLine(mContent.left, toY(0f), mContent.right, toY(0f), mPaint);
        }

        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();

        // Limit lines, on the right axis' scale
        for (LimitLine limitLine : mAxisRight.getLimitLines()) {
            float y = toRightY(limitLine.getLimit());
            if (y < mContent.top || y > mContent.bottom)
                continue;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(LIMIT_COLOR);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            drawText(canvas, limitLine.getLabel(), mContent.right - dp(4f), y - dp(limitLine.getTextSize()) / 2f - dp(2f),
                    limitLine.getTextSize(), Color.BLACK, Paint.Align.RIGHT);
        }

        // Axis lines and labels
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(AXIS_COLOR);
        if (mXAxis.isEnabled()) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            if (drawXLabels) {
                float labelY = mContent.bottom + dp(4f) + dp(mXAxis.getTextSize()) / 2f;
                for (float x : xValues) {
                    String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                    float half = textWidth(label, mXAxis.getTextSize()) / 2f;
                    float labelX = Math.max(half, Math.min(getWidth() - half, toX(x)));
                    drawText(canvas, label, labelX, labelY, mXAxis.getTextSize(), Color.BLACK, Paint.Align.CENTER);
                }
            }
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            for (int i = 0; i < leftValues.size(); i++)
                drawText(canvas, leftLabels.get(i), mContent.left - dp(4f), toY(leftValues.get(i)),
                        mAxisLeft.getTextSize(), Color.BLACK, Paint.Align.RIGHT);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
            for (int i = 0; i < rightValues.size(); i++)
                drawText(canvas, rightLabels.get(i), mContent.right + dp(4f), toRightY(rightValues.get(i)),
                        mAxisRight.getTextSize(), Color.BLACK, Paint.Align.LEFT);
        }

        drawValues(canvas, getEntryCount() < mMaxVisibleValueCount);
    }

    // The data range with 10% room where the axis is not fixed; a fixed min or max wins.
    private static float[] axisRange(YAxis axis, float[] yRange) {
        float min = yRange[0];
        float max = yRange[1];
        float space = (max - min) * 0.1f;
        if (space == 0f)
            space = Math.max(Math.abs(max) * 0.1f, 1f);
        min = axis.getAxisMinValue() != null ? axis.getAxisMinValue() : min - space;
        max = axis.getAxisMaxValue() != null ? axis.getAxisMaxValue() : max + space;
        if (!(max > min))
            max = min + 1f;
        return new float[]{min, max};
    }

    private static List<Float> yLabelValues(YAxis axis, float min, float max) {
        float step = Math.max(niceStep((max - min) / 5f), axis.getGranularity());
        List<Float> values = new ArrayList<>();
        for (long k = (long) Math.ceil(min / step); k * step <= max + step * 1e-4f && values.size() < 50; k++)
            values.add(k == 0 ? 0f : k * step);
        return values;
    }

    private static List<String> yLabels(YAxis axis, List<Float> values) {
        List<String> labels = new ArrayList<>();
        if (axis.isEnabled())
            for (float value : values)
                labels.add(axis.getValueFormatter().getAxisLabel(value, axis));
        return labels;
    }

    // With a label count, the labels are spread evenly from the first to the last data x (the bar
    // indices). Otherwise they sit on tidy steps, at least the granularity apart, inside the drawn
    // range. An index axis starts at its first entry, so no label below it is asked for.
    private List<Float> xLabelValues(float[] xRange) {
        List<Float> values = new ArrayList<>();
        int count = mXAxis.getLabelCount();
        if (count > 0) {
            for (int i = 0; i < count; i++)
                values.add(count == 1 ? xRange[2] : xRange[2] + i * (xRange[3] - xRange[2]) / (count - 1));
            return values;
        }
        float step = Math.max(niceStep((xRange[1] - xRange[0]) / 8f), mXAxis.getGranularity());
        for (long k = (long) Math.ceil(xRange[0] / step); k * step <= xRange[1] + step * 1e-4f && values.size() < 50; k++)
            values.add(k == 0 ? 0f : k * step);
        return values;
    }

    private float maxWidth(List<String> labels, float sizeDp) {
        float width = 0f;
        for (String label : labels)
            width = Math.max(width, textWidth(label, sizeDp));
        return width;
    }
}
