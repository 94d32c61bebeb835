package unnamed;

import android.view.View;

/**
 * Measures a view with both measure specs 0 (unspecified) and returns its measured width and
 * height.
 */
public class ViewMeasurer {
    public static final int[] sizeBuffer = new int[2];

    public static int[] measure(View view) {
        view.measure(0, 0);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
