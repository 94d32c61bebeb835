/*
 * Writes straight to Log.d regardless of Logger's level; the overload without a tag uses TAG.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    public static final String TAG = "LogUtil";

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void a(String msg) {
        Log.d(TAG, msg);
    }
}
