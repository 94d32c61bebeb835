/*
 * Enforces the translation input's length limit around each edit. The length before the edit is
 * saved, an insertion that overshoots is cut back by the activity, and the activity then receives
 * the finished text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvalia.translate.view.activity.textTranslate.TextTranslateActivity;

/** Caps the text to translate at the screen's limit and updates the clear button. */
public class InputTextWatcher implements TextWatcher {
    public final TextTranslateActivity activity;
    public int lastLength;

    public InputTextWatcher(TextTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved for onTextChanged of the same edit, which TextWatcher calls after this method.
        lastLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaced characters give their room back: with 2995 typed and 2 selected characters
        // overwritten, 3000 - 2995 + 2 leaves 7 for the inserted text.
        if (s.length() > TextTranslateActivity.getMaxInputLength(activity)
                && TextTranslateActivity.checkInputOverLimit(activity)) {
            // Room left before this edit, e.g. limit 3000 with 2995 typed leaves 5.
            TextTranslateActivity.cutInputToLimit(activity, s, start,
                    TextTranslateActivity.getMaxInputLength(activity) - lastLength + before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextTranslateActivity.onInputChanged(activity, s);
    }
}
