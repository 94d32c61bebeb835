/*
 * Text watcher on one result box of VoiceTranslateActivity, carrying the pair of translation types
 * and the text and hint views the box belongs to. Only afterTextChanged acts. There the presenter
 * checks the length first, and then the activity updates the views.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.velvalia.translate.view.activity.voicetranslate.VoiceTranslateActivity;

/** Watches a result box of the voice screen: length warning, hint and truncation. */
public class DirectionWatcher implements TextWatcher {
    public final VoiceTranslateActivity activity;
    public final TranslateType upperType;
    public final TranslateType lowerType;
    public final TextView textView;
    public final TextView hintView;

    public DirectionWatcher(VoiceTranslateActivity activity, TranslateType upperType,
                            TranslateType lowerType, TextView textView, TextView hintView) {
        this.activity = activity;
        this.upperType = upperType;
        this.lowerType = lowerType;
        this.textView = textView;
        this.hintView = hintView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A TextWatcher also fires on setText, so text the activity sets itself goes through this
        // check too.
        activity.mTranslatePresenter.checkInputLength(s, 0, upperType, lowerType);
        activity.updateTextOnChange(upperType, lowerType, textView, hintView);
    }
}
