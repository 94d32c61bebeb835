/*
 * Filters by one static level shared across the process. Before init copies a LogConfig's value it
 * is 0, so everything prints.
 */
package unnamed;

import android.util.Log;

/**
 * 日志输出，低于配置级别的不输出（0 debug，1 info，2 error）
 */
public class Logger {

    public static int level = 0;

    public static void init(LogConfig config) {
        level = config.level;
    }

    public static void debug(String tag, String msg) {
        if (level <= 0) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= 1) {
            Log.i(tag, msg);
        }
    }

    /**
     * Never filtered, whatever the level.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
