/*
 * Reads ToastHelper's shared popup each time it runs and holds no state of its own.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * 关闭 ToastHelper 的气泡
 */
public class DismissRunnable implements Runnable {

    @Override
    public void run() {
        PopupWindow popupWindow = ToastHelper.getPopupWindow();
        // Null and not-showing are checked so that a late or repeated run does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
