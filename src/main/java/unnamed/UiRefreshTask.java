/*
 * A Runnable that sets the activity's connection-status text: the connected label followed by
 * userName when MultiInputActivity.isSessionActive reports an active session, otherwise the
 * disconnected label.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/** Shows whether the computer is connected. */
public class UiRefreshTask implements Runnable {
    public final MultiInputActivity activity;

    public UiRefreshTask(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectStatusView.setText(MultiInputActivity.isSessionActive(activity)
                ? "已连接 " + activity.userName : "连接中断");
    }
}
