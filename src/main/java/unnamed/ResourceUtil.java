/*
 * getResourceId returns 0 for a name with no drawable. dipToPx rounds to the nearest pixel, so 10
 * dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package unnamed;

import android.content.Context;

/** Looks up the capture screens' drawables by name, and turns dp into pixels. */
public class ResourceUtil {
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
