/*
 * Turns a touch on a view into repeated clicks. ACTION_DOWN clicks at once and schedules
 * repeatRunnable on the main looper. The runnable clicks again and reschedules itself every
 * interval for as long as the touched view stays enabled. ACTION_UP or ACTION_CANCEL removes it.
 * touchedView is the state that onTouch and the runnable share.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下即点击一次，按住 initialDelay 毫秒后每隔 interval 毫秒重复点击，松手停止
 */
public class RepeatTouchListener implements View.OnTouchListener {

    public final int initialDelay;
    public final int interval;
    public final View.OnClickListener clickListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View touchedView;

    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchedView != null && touchedView.isEnabled()) {
                // Reposting before the click keeps the rhythm steady. If the click handler
                // disables the view, the next run sees that and stops. With initialDelay 400 and
                // interval 100, clicks fall at 0, 400, 500 and 600 ms.
                handler.postDelayed(this, interval);
                clickListener.onClick(touchedView);
            }
        }
    };

    public RepeatTouchListener(int initialDelay, int interval, View.OnClickListener clickListener) {
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing pending repeats first keeps a second DOWN from leaving two chains
                // running.
                handler.removeCallbacks(repeatRunnable);
                touchedView = view;
                view.setPressed(true);
                handler.postDelayed(repeatRunnable, initialDelay);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                view.setPressed(false);
                touchedView = null;
                return true;
            default:
                return false;
        }
    }
}
