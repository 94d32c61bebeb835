/*
 * The callback receives the same MotionEvent object stored at construction. Cancelling the task
 * stops only a run that has not started; once run has posted, onLongPressTimeout still arrives on
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;

import java.util.TimerTask;

/**
 * 长按计时任务：计时线程到点后，把按下事件交回 UI 线程
 */
public class LongPressTask extends TimerTask {

    public final CandidateView.TouchHandler touchHandler;
    public final MotionEvent downEvent;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LongPressTask(CandidateView.TouchHandler touchHandler, MotionEvent downEvent) {
        this.touchHandler = touchHandler;
        this.downEvent = downEvent;
    }

    @Override
    public void run() {
        mainHandler.post(() -> touchHandler.onLongPressTimeout(downEvent));
    }
}
