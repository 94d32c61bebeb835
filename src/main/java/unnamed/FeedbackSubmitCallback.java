/*
 * Turns the feedback upload result into UI changes. The callbacks arrive off the UI thread, so
 * every toast and view change is posted with runOnUiThread.
 */
package unnamed;

import android.widget.Toast;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;

/**
 * Result of UpdateUtil.sendFeedback, called off the UI thread.
 */
public class FeedbackSubmitCallback implements CommonCallBack {
    public final FeedbackActivity activity;

    public FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), "提交成功，感谢反馈!", Toast.LENGTH_SHORT).show());
        // Posted after the toast's runnable, so the UI thread runs it second.
        activity.runOnUiThread(new FeedbackRunnable(this));
    }

    @Override
    public void onFailure(Object data) {
        activity.runOnUiThread(() -> {
            // Enabling the commit button again lets the user resend. The failure data's text is
            // shown, or a default message when the data is null.
            FeedbackActivity.getCommitButton(activity).setEnabled(true);
            Toast.makeText(activity.getApplicationContext(), data == null ? "提交失败，请重试!" : String.valueOf(data), Toast.LENGTH_SHORT).show();
        });
    }
}
