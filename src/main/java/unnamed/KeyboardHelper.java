/*
 * Static helpers for the soft keyboard: show it for an EditText, give a field focus and ask the
 * window to keep the keyboard visible, and register a show/hide listener. The activity comes
 * through a SoftReference so these helpers do not keep it alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.SoftReference;

public class KeyboardHelper {

    public static void showKeyboard(final SoftReference<Activity> ref, EditText editText) {
        // The referenced activity may already have been cleared. In that case nothing is shown.
        final Activity activity = ref.get();
        if (activity == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the call is skipped rather than failing.
        if (manager != null) {
            manager.showSoftInput(editText, 0);
        }
    }

    /**
     * 准备输入状态,拉起键盘.
     */
    public static void prepareInput(SoftReference<Activity> ref, EditText target) {
        // Focus is requested even when the activity is gone; only the window soft-input mode needs
        // the activity.
        Activity activity = ref.get();
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.requestFocus();

        if (activity != null) {
            activity.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** Calls the listener when the soft keyboard of the activity shows or hides. */
    public static void addKeyboardListener(Activity activity,
            com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
        com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener.setListener(activity, listener);
    }
}
