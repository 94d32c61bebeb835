/*
 * Shows short toasts from any thread with the application context, and keeps the latest one in
 * current so the next show can post a ToastCanceller for it.
 */
package com.velvalia.hcicloudinput.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AppContextHolder;
import unnamed.ToastCanceller;

/**
 * 全局提示：同一时间只显示一条，新的提示出现前取消上一条
 */
public class ToastUtils {

    public static Toast current;

    public static void show(int resId) {
        // The string is resolved with the application context that AppContextHolder holds.
        Context context = AppContextHolder.getInstance().getContext();
        show(context.getResources().getString(resId));
    }

    /** Callable from any thread: the toast is made and shown on the main thread. */
    public static void show(String text) {
        Context context = AppContextHolder.getInstance().getContext();
        Handler handler = new Handler(Looper.getMainLooper());
        // Off the main thread the method re-posts itself with the same text and returns, so only
        // the main-thread pass touches current.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(text));
            return;
        }
        if (current != null) {
            // The canceller is posted rather than run here, so it executes after this call has
            // shown the new toast.
            handler.post(new ToastCanceller(current));
        }
        current = new Toast(android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT));
        current.toast.show();
    }

    /**
     * 已显示的一条提示
     */
    public static class Toast {
        public final android.widget.Toast toast;

        public Toast(android.widget.Toast toast) {
            this.toast = toast;
        }

        public void cancel() {
            toast.cancel();
        }
    }
}
