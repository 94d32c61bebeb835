/*
 * Reaches the scroll view through the controller's activity and scrolls it to the bottom; because
 * it touches a view, it has to run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/** Keeps the newest recognized text in sight. */
public class TextUpdateRunnable implements Runnable {
    public final MultiInputController controller;

    public TextUpdateRunnable(MultiInputController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        MultiInputActivity.getScrollView(controller.activity).fullScroll(View.FOCUS_DOWN);
    }
}
