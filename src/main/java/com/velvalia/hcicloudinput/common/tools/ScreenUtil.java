/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole pixel or
 * dp.
 */
package com.velvalia.hcicloudinput.common.tools;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    /**
     * 导航栏显示与隐藏
     */
    public interface NavigationListener {
        void hide();

        void show();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for non-negative values: 10 dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 3 is 33.3, which becomes 33.
        return (int) (px / density + 0.5f);
    }
}
