// Stand-in for MPAndroidChart's PieChart: a plain renderer of the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Slices clockwise from the rotation angle (0 = three o'clock) over the max angle (180 = half
 * pie), each sized by its share of the total, with an optional hole, centre text, value labels
 * and entry labels.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private float mMaxAngle = 360f;
    private CharSequence mCenterText = "";
    private boolean mDrawEntryLabels = true;
    private float mDragDecelerationFrictionCoef = 0.9f;

    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // True hands getPieLabel the slice's percentage of the total instead of its value.
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    // Kept only; there are no gestures.
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    // Kept only; there is no fling.
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    // Degrees clockwise from three o'clock where the first slice starts.
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    // In percent of the pie's radius.
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    // The degrees all slices together cover.
    public void setMaxAngle(float angle) {
        mMaxAngle = angle;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        if (data == null)
            return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(5f) - dp(set.getSelectionShift());
        if (radius <= 0f)
            return;
        mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float total = 0f;
        for (PieEntry entry : entries)
            total += Math.abs(entry.getY());

        float[] middles = new float[entries.size()];
        if (total > 0f) {
            List<Integer> colors = set.getColors();
            mPaint.setStyle(Paint.Style.FILL);
            float angle = mRotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getY()) / total * mMaxAngle;
                mPaint.setColor(colors == null || colors.isEmpty() ? Color.rgb(140, 234, 255) : colors.get(i % colors.size()));
                canvas.drawArc(mOval, angle, sweep, true, mPaint);
                middles[i] = angle + sweep / 2f;
                angle += sweep;
            }
            // The gaps between slices, in the hole colour (the app gives it the background colour).
            if (set.getSliceSpace() > 0f && entries.size() > 1) {
                // Gaps are imitated by drawing each slice edge as a line in the hole colour,
                // whereas MPAndroidChart cuts real gaps into the slice shapes, so here they show
                // the hole colour rather than whatever lies behind the chart.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getSliceSpace()));
                mPaint.setColor(mHoleColor);
                angle = mRotationAngle;
                for (int i = 0; i <= entries.size(); i++) {
                    double radians = Math.toRadians(angle);
                    canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(radians) * radius,
                            centerY + (float) Math.sin(radians) * radius, mPaint);
                    if (i < entries.size())
                        angle += Math.abs(entries.get(i).getY()) / total * mMaxAngle;
                }
            }
        }

        // No translucent ring is drawn round the hole in this stub, unlike MPAndroidChart, which
        // by default draws one slightly wider than the hole.
        float holeRadius = mDrawHole ? radius * mHoleRadius / 100f : 0f;
        if (holeRadius > 0f) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(centerX, centerY, holeRadius, mPaint);
            // Centre text is drawn only when the hole is, unlike MPAndroidChart, which also draws
            // it on a pie without a hole.
            if (mDrawCenterText && mCenterText != null)
                drawText(canvas, mCenterText.toString(), centerX, centerY, 12f, Color.BLACK, Paint.Align.CENTER);
        }

        if (total <= 0f)
            return;
        // Value labels and entry labels sit halfway across each slice's ring, the value above.
        float labelRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.65f;
        float valueSize = data.getValueTextSize();
        float entrySize = 10f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            double radians = Math.toRadians(middles[i]);
            float x = centerX + (float) Math.cos(radians) * labelRadius;
            float y = centerY + (float) Math.sin(radians) * labelRadius;
            String value = null;
            if (data.isDrawValuesEnabled()) {
                float shown = mUsePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
                value = data.getValueFormatter().getPieLabel(shown, entry);
            }
            String label = mDrawEntryLabels ? entry.getLabel() : null;
            boolean both = value != null && !value.isEmpty() && label != null && !label.isEmpty();
            drawText(canvas, value, x, both ? y - dp(valueSize) * 0.6f : y, valueSize,
                    data.getValueTextColor(), Paint.Align.CENTER);
            drawText(canvas, label, x, both ? y + dp(entrySize) * 0.6f : y, entrySize,
                    mEntryLabelColor, Paint.Align.CENTER);
        }
    }
}
