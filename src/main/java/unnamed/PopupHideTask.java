/*
 * Collapses the handwriting popup when run, but only if StrokeViewController.getPopupWindow still
 * returns a window; otherwise it does nothing.
 */
package unnamed;

/**
 * Posted by StrokeViewController.scheduleHide: shrinks the fullscreen handwriting popup on the UI
 * thread.
 */
public class PopupHideTask implements Runnable {

    public final StrokeViewController popup;

    public PopupHideTask(StrokeViewController popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // A task that runs after the popup window is gone does nothing.
        if (StrokeViewController.getPopupWindow(popup) != null) {
            popup.collapsePopup();
        }
    }
}
