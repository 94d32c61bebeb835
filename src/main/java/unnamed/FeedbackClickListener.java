/*
 * On any click, calls FeedbackActivity.submitFeedbackOf with the activity given to the
 * constructor. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;

public class FeedbackClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        FeedbackActivity.submitFeedbackOf(activity);
    }
}
