package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;

/**
 * Watches the feedback text box. The commit button is enabled only while the text is non-empty.
 * Text longer than the activity's maximum triggers a toast and TextEditHelper.replaceText. The
 * watcher relies on Android calling beforeTextChanged before onTextChanged, so lastLength holds
 * the length from before the edit.
 */
public class FeedbackTextWatcher implements TextWatcher {

    public final FeedbackActivity activity;
    public int lastLength;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            FeedbackActivity.getCommitButton(activity).setEnabled(false);
        } else {
            FeedbackActivity.getCommitButton(activity).setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d(FeedbackActivity.getTag(), "beforeTextChanged: ");
        lastLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(FeedbackActivity.getTag(), "onTextChanged: ");
        if (s.length() > FeedbackActivity.getMaxContentLength(activity)) {
            ToastUtils.show(R.string.voice_note_to_long);
            // The room left is measured from the length before the edit. Example: with a maximum
            // of 200, 195 characters and a pasted 10, the length becomes 205 and 200 - 195 = 5 is
            // passed.
            TextEditHelper.replaceText(s, start, FeedbackActivity.getMaxContentLength(activity) - lastLength, count,
                    FeedbackActivity.getContentEdit(activity));
        }
    }
}
