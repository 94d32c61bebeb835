/*
 * Only onItemSelected is overridden. The adapter's highlight is set first, then the same position
 * goes unchanged to the activity's static changeTranslateType, so the highlighted row and the
 * translate type follow one index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velvalia.translate.view.activity.TranslateHomeActivity;

/** The hub's direction spinner: highlight the row and keep the direction. */
public class SpinnerSelectListener extends ItemSelectedAdapter {
    public final TranslateHomeActivity activity;
    public final LanguageSpinnerAdapter adapter;

    public SpinnerSelectListener(TranslateHomeActivity activity, LanguageSpinnerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        TranslateHomeActivity.changeTranslateType(activity, position);
    }
}
