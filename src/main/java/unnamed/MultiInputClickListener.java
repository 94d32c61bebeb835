package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/**
 * Click listener that, on any click, calls MultiInputActivity.triggerConfirmExit with the activity
 * it was given.
 */
public class MultiInputClickListener implements View.OnClickListener {
    public final MultiInputActivity activity;

    public MultiInputClickListener(MultiInputActivity multiInputActivity) {
        this.activity = multiInputActivity;
    }

    public void onClick(View v) {
        MultiInputActivity.triggerConfirmExit(this.activity);
    }
}
