/*
 * Static helpers that each change one layout value on a window or view. They write the params back
 * only when the value actually differs, so repeated calls with the same value cause no new layout
 * request.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 窗口与视图布局参数的更新
 */
public class ViewLayoutUtils {

    public static void updateWindowLayoutHeight(Window window, int height) {
        WindowManager.LayoutParams params = window.getAttributes();
        // A window with null attributes is left unchanged; otherwise the same params object is
        // modified and passed back to setAttributes so the window applies it.
        if (params != null && params.height != height) {
            params.height = height;
            window.setAttributes(params);
        }
    }

    public static void updateLayoutHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void updateLayoutGravity(View view, int gravity) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only LinearLayout and FrameLayout params are handled here; any other params type, or
        // none at all, leaves the view untouched.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            if (lp.gravity != gravity) {
                lp.gravity = gravity;
                view.setLayoutParams(lp);
            }
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            if (lp.gravity != gravity) {
                lp.gravity = gravity;
                view.setLayoutParams(lp);
            }
        }
    }
}
