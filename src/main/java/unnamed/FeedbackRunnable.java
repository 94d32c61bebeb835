/*
 * Runnable that, when run, calls FeedbackActivity.exitFeedbackOf with the activity read from the
 * given FeedbackSubmitCallback at that moment.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;

public class FeedbackRunnable implements Runnable{
    public final FeedbackSubmitCallback owner;
    public FeedbackRunnable(FeedbackSubmitCallback owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        FeedbackActivity.exitFeedbackOf(owner.activity);
    }
}
