package obranor.chartmakerpro.Support;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Manager für View-Aktionen
 */

public class ViewUtils {
    /**
     * True if (x, y) lies inside v's bounds moved by its translation; the edges count. x and y
     * must be in the parent's coordinates, since getLeft and getTop are relative to the parent.
     */
    public static boolean hitTest(View v, int x, int y) {
        // Detect Touch Events on Views in a scrollable Layout
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int l = v.getLeft() + tx;
        final int r = v.getRight() + tx;
        final int t = v.getTop() + ty;
        final int b = v.getBottom() + ty;

        return ((x >= l && x <= r && y >= t && y <= b));
    }
}
