package obranor.chartmakerpro.Support;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Arrow of an expandable dataset row (Line and Radar value lists): points down while the group is
 * collapsed and up while it is expanded. The arrow is a text child built in code.
 */
public class ExpandableItemIndicator extends FrameLayout {

    private TextView mArrow;

    public ExpandableItemIndicator(Context context) {
        super(context);
        init(context);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mArrow = new TextView(context);
        mArrow.setText("\u25BC");
        mArrow.setTextColor(Color.DKGRAY);
        mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mArrow.setGravity(Gravity.CENTER);
        addView(mArrow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Turns the arrow up (expanded) or down (collapsed), animated if animate is true
     */
    public void setExpandedState(boolean isExpanded, boolean animate) {
        float rotation = isExpanded ? 180f : 0f;
        mArrow.animate().cancel();
        if (animate) {
            mArrow.animate().rotation(rotation).setDuration(200).start();
        } else {
            mArrow.setRotation(rotation);
        }
    }
}
