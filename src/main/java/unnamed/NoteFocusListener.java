package unnamed;

import android.util.Log;
import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/**
 * 文本的焦点监听
 *
 */
public class NoteFocusListener implements View.OnFocusChangeListener {
    public final AddNoteActivity activity;

    public NoteFocusListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The edit icon is hidden while the title has focus. On losing focus it reappears and an
        // emptied title gets the default one back.
        if (hasFocus) {
            AddNoteActivity.getEditImageView(activity).setVisibility(View.GONE);
        } else {
            Log.d(AddNoteActivity.TAG, "onFocusChange: loose Focus");
            AddNoteActivity.getEditImageView(activity).setVisibility(View.VISIBLE);
            if (AddNoteActivity.getTitleEditText(activity).getText().toString().isEmpty()) {
                AddNoteActivity.getTitleEditText(activity).setText(AddNoteActivity.defaultTitle);
            }
        }
    }
}
