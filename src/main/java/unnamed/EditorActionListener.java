/*
 * Editor action listener for one AddNoteActivity's title field.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Enter in the title closes the keyboard. */
public class EditorActionListener implements TextView.OnEditorActionListener {
    public final AddNoteActivity activity;

    public EditorActionListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AddNoteActivity.invokeHideKeyboard(activity);
        AddNoteActivity.getTitleEditText(activity).clearFocus();
        // Every editor action is consumed, whatever its id, so the field's default action does not
        // run as well.
        return true;
    }
}
