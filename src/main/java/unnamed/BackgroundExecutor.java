/*
 * Lazily creates one shared single-thread executor and a main-looper Handler. Both run methods
 * call init first, so tasks given to runInBackground run one at a time in submission order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for database work, and a handler that posts back to the main thread.
 */
public class BackgroundExecutor {

    public static ExecutorService executor;
    public static Handler mainHandler;

    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // The handler is rebuilt if it was bound to another looper, so posts always land on the
        // main thread.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runInBackground(Runnable runnable) {
        init();
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        init();
        mainHandler.post(runnable);
    }
}
