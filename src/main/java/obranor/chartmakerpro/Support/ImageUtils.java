package obranor.chartmakerpro.Support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders views that are not on screen into bitmaps
 */
public class ImageUtils {

    /**
     * Measures and lays out the view at width x height, then draws it into a new bitmap of that
     * size. The layout pass is needed so that charts set up their size before drawing.
     */
    public static Bitmap drawToBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
