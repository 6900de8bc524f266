// Stand-in for MPAndroidChart's chart base: the members all four charts share, plus small text helpers for their renderers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

/**
 * A plain View: onDraw renders whatever data and settings the chart holds at that moment, so it
 * also works off screen right after setData. Touch is left to View, so clicks reach the listener.
 */
public abstract class Chart<T> extends View {

    private T mData;
    private final Legend mLegend = new Legend();
    private Description mDescription;
    private boolean mTouchEnabled = true;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The chart keeps this very object and reads it each time it draws.
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    // Null before setData.
    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    // Null means no description text; none is drawn either way.
    public void setDescription(Description description) {
        mDescription = description;
    }

    // No animation: the chart is drawn complete at once.
    public void animateY(int durationMillis) {
        invalidate();
    }

    // Kept only; there are no gestures, and clicks are handled by View as usual.
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // Draws text with its vertical centre at y.
    protected void drawText(Canvas canvas, String text, float x, float y, float sizeDp, int color, Paint.Align align) {
        if (text == null || text.isEmpty())
            return;
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(align);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
    }

    protected float textWidth(String text, float sizeDp) {
        if (text == null || text.isEmpty())
            return 0f;
        mTextPaint.setTextSize(dp(sizeDp));
        return mTextPaint.measureText(text);
    }

    // A tidy step (1, 2 or 5 times a power of ten) of at least the given raw step.
    protected static float niceStep(float rawStep) {
        if (!(rawStep > 0f) || Float.isInfinite(rawStep))
            return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double ratio = rawStep / magnitude;
        double nice = ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
