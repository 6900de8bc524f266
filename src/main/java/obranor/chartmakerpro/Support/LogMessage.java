/*
 * Holds a log entry's header, details and kind, and maps the kind to a colour and icon from the
 * app resources through Meta.getContext(), so a context must be available whenever a message is
 * built, retyped or asked for its icon.
 */
package obranor.chartmakerpro.Support;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class LogMessage {
    /**
     * The three kinds; the constructor and setmType pick the colour by comparing against these
     * values.
     */
    public static int TYPE_POSITIVE = 2;
    public static int TYPE_NEUTRAL = 1;
    public static int TYPE_NEGATIVE = 0;
    public String mHeader = "";
    public String mDetails = "";
    /**
     * Green stays only when the type given matches none of the three kinds; otherwise the
     * constructor replaces it.
     */
    public int mColor = Color.GREEN;
    private int mType = TYPE_POSITIVE;

    public LogMessage(String Header, String Details, int type) {
        mHeader = Header;
        mDetails = Details;
        mType = type;
        if (mType == TYPE_NEGATIVE) mColor = Meta.getContext().getResources().getColor(R.color.red_1);
        if (mType == TYPE_NEUTRAL) mColor = Meta.getContext().getResources().getColor(R.color.yellow_1);
        if (mType == TYPE_POSITIVE) mColor = Meta.getContext().getResources().getColor(R.color.green_1);
    }

    public Drawable getIcon() {
        if (mType == TYPE_NEGATIVE)
            return Meta.getContext().getResources().getDrawable(R.drawable.button_cancel);
        if (mType == TYPE_NEUTRAL)
            return Meta.getContext().getResources().getDrawable(R.drawable.ic_cancel_small);
        if (mType == TYPE_POSITIVE)
            return Meta.getContext().getResources().getDrawable(R.drawable.button_okay);

        // Reached for any type other than the three kinds, which gets the same icon as a positive
        // message.
        return Meta.getContext().getResources().getDrawable(R.drawable.button_okay);
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
        if (mType == TYPE_NEGATIVE) mColor = Meta.getContext().getResources().getColor(R.color.red_1);
        if (mType == TYPE_NEUTRAL) mColor = Meta.getContext().getResources().getColor(R.color.yellow_1);
        if (mType == TYPE_POSITIVE) mColor = Meta.getContext().getResources().getColor(R.color.green_1);
    }
}
