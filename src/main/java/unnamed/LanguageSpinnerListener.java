/*
 * Switches the activity's translation type to match a language chosen in a spinner.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velvalia.translate.view.activity.textTranslate.TextTranslateActivity;

public class LanguageSpinnerListener extends ItemSelectedAdapter {
    public final TextTranslateActivity activity;

    public LanguageSpinnerListener(TextTranslateActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // While the activity's flag is false, a selection only sets it to true and returns. Only
        // later selections pass the chosen position to changeTranslateType.
        if(!TextTranslateActivity.isTranslating(this.activity)){
            TextTranslateActivity.setTranslating(this.activity,true);
            return;
        }
        TextTranslateActivity.changeTranslateType(this.activity, pos);
    }
}
