/*
 * Process-wide holder for the application Context, set by init and read where no Context is passed
 * in.
 */
package unnamed;

import android.content.Context;

/**
 * 保存应用的Context，供没有Context的地方使用
 */
public class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context avoids holding an Activity; getContext returns null
        // until init runs.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
