/*
 * Logs the masked action of each touch under StrokeViewController's tag and never consumes the
 * touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor of the fullscreen handwriting popup: it only logs, and returns false so every
 * touch reaches the popup's stroke view.
 */
public class PopupTouchListener implements View.OnTouchListener {

    public final PopupShowTask task;

    public PopupTouchListener(PopupShowTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug(StrokeViewController.getTag(), "popup touch: " + event.getActionMasked());
        // Returning false tells the View framework that the touch was not handled, so the view's
        // own handling still runs.
        return false;
    }
}
