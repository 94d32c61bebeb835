/*
 * Runs on the timer's thread and calls the activity's static finish trigger directly, without
 * posting to the UI thread.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

import java.util.TimerTask;

/** The session timed out: close the input screen. */
public class SessionTimeoutTask extends TimerTask {
    public final MultiInputActivity activity;

    public SessionTimeoutTask(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MultiInputActivity.triggerFinish(activity);
    }
}
