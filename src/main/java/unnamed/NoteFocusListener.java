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
        // The placeholder is hidden while the field has focus. On losing focus it reappears and
        // the current text is saved.
        if (hasFocus) {
            AddNoteActivity.getPlaceholderView(activity).setVisibility(View.GONE);
        } else {
            Log.d(AddNoteActivity.TAG, "onFocusChange: loose Focus");
            AddNoteActivity.getPlaceholderView(activity).setVisibility(View.VISIBLE);
            // 失去焦点，保存数据
            AddNoteActivity.saveNoteText(activity, AddNoteActivity.getNoteText(activity));
        }
    }
}
