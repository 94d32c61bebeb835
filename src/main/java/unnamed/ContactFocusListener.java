/*
 * Focus listener bound to one FeedbackActivity; only a gain of focus does anything.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;

/**
 * Scrolls the feedback form down when the contact field gets the focus, so it stays in sight
 * above the keyboard.
 */
public class ContactFocusListener implements View.OnFocusChangeListener {
    public final FeedbackActivity activity;

    public ContactFocusListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // post defers the scroll until the current focus handling has finished, so fullScroll
            // runs on the layout as it stands afterwards.
            activity.scrollContent.post(() -> activity.scrollContent.fullScroll(View.FOCUS_DOWN));
        }
    }
}
