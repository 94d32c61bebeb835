/*
 * Taking the smaller of width and height makes the result the same in either orientation: 1080 by
 * 1920 gives 1080.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /** The screen height in landscape: the shorter side of the display. */
    public static int getLandscapeHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
