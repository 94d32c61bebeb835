/*
 * Converts a size level to pixels.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * The candidate text size in pixels for a 候选字大小 level (the setting stores 1 to 5, default 2):
     * 14 + 2 × level sp, so level 2 is the key label size (18sp) and 5 (24sp) still fits the bar.
     */
    public static int toPixels(Context context, int level) {
        // applyDimension multiplies sp by the display's scaledDensity, and adding 0.5 before the
        // int cast rounds: 20sp at 1.33 gives 26.6, then 27.1, then 27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14 + 2 * level,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
