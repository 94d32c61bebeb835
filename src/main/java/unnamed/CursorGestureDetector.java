/*
 * GestureDetector subclass that keeps its callback so two extra events, a long-press timing and a
 * touch-up, can be forwarded to it. The platform detector never calls these two methods. Whoever
 * feeds it touch events must call onLongPressTiming and onTouchUp itself.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 候选栏手势：在系统手势之外，加上长按计时到点与抬手两个回调
 */
public class CursorGestureDetector extends GestureDetector {

    public final GestureCallback callback;

    public CursorGestureDetector(Context context, GestureCallback callback) {
        super(context, callback);
        this.callback = callback;
    }

    /** Called on the UI thread when the long-press timer of a touch runs out. */
    public void onLongPressTiming(MotionEvent e) {
        callback.onLongPressTimingExtends(e);
    }

    public void onTouchUp(MotionEvent e) {
        callback.onTouchUpEventExtends(e);
    }

    /**
     * Subclasses get the usual gesture callbacks from SimpleOnGestureListener and must implement
     * the two extra ones.
     */
    public abstract static class GestureCallback extends GestureDetector.SimpleOnGestureListener {

        public abstract void onLongPressTimingExtends(MotionEvent e);

        public abstract void onTouchUpEventExtends(MotionEvent e);
    }
}
