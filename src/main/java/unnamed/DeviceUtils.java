/*
 * Static checks on the running device's build information that flag older Samsung and Xiaomi
 * devices as problematic, based on manufacturer name and SDK level.
 */
package unnamed;

import android.os.Build;

public class DeviceUtils {
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static boolean isProblematicDevice() {
        return isOldSamsung() || isOldXiaomi();
    }

    public static boolean isOldXiaomi() {
        // Xiaomi counts only at SDK 19 or lower and Samsung at 21 or lower; a null manufacturer
        // short-circuits to false, and the name is lowercased before the exact comparison.
        return Build.VERSION.SDK_INT <= 19
                && Build.MANUFACTURER != null
                && "xiaomi".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isOldSamsung() {
        return Build.VERSION.SDK_INT <= 21
                && Build.MANUFACTURER != null
                && "samsung".equals(Build.MANUFACTURER.toLowerCase());
    }
}
