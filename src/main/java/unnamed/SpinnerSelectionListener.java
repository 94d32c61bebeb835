/*
 * The position goes unchanged to the presenter's switchDirection and then to the type adapter's
 * highlight, so the spinner order must match the presenter's direction indexes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velvalia.translate.view.activity.voicetranslate.VoiceTranslateActivity;

/** The voice screen's language pair spinner (0 English, 1 Uyghur). */
public class SpinnerSelectionListener extends ItemSelectedAdapter {
    public final VoiceTranslateActivity activity;

    public SpinnerSelectionListener(VoiceTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.mTranslatePresenter.switchDirection(position);
        activity.mTypeAdapter.setSelectedPosition(position);
    }
}
