/*
 * Click handler that closes the multi-input guide activity, first running its back handler when
 * the guide was opened from the keyboard.
 */
package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;

public class GuideFinishClickListener implements View.OnClickListener {
    public final MultiInputGuideActivity activity;

    public GuideFinishClickListener(MultiInputGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The back handler runs before finish so it sees the activity still alive.
        if (MultiInputGuideActivity.isFromKeyboard(activity)) {
            MultiInputGuideActivity.triggerBackHandler(activity);
        }
        activity.finish();
    }
}
