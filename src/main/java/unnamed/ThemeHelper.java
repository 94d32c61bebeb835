/*
 * Keeps the application and the display metrics in static fields, so size queries work without a
 * context. init sets both fields, and setDisplayMetrics can replace the metrics. Call init first:
 * until then the size getters return 0, and isLandscape falls back to comparing width with height.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.velvalia.hcicloudinput.ui.UITheme;

/**
 * 主题辅助：保存应用与屏幕尺寸，给界面套用当前皮肤
 */
public class ThemeHelper {
    public static Application application;
    public static DisplayMetrics displayMetrics;

    public static void init(Application app) {
        application = app;
        if (app != null) {
            displayMetrics = app.getResources().getDisplayMetrics();
        }
    }

    public static void setDisplayMetrics(DisplayMetrics dm) {
        displayMetrics = dm;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static boolean isLandscape() {
        // With an application set, the configuration decides. Otherwise metrics of 1920 by 1080
        // count as landscape, and a square screen does not.
        if (application != null) {
            return application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return displayMetrics != null && displayMetrics.widthPixels > displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics == null ? 0 : displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics == null ? 0 : displayMetrics.heightPixels;
    }

    /** Paints the activity's window with the current skin's background colour. */
    public static void applyTheme(Activity activity) {
        UITheme theme = new UITheme(activity);
        activity.getWindow().getDecorView().setBackgroundColor(theme.getColorInt("skin_window_bg"));
    }
}
