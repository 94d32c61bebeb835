/*
 * Timer task that shows the soft keyboard for a note field. The Timer runs it on its own thread,
 * so the focus and keyboard call is posted to the activity's UI thread.
 */
package unnamed;

import android.widget.EditText;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

import java.util.TimerTask;

/** Opens the soft keyboard on the field, on the UI thread. */
public class FocusTask extends TimerTask {
    public final AddNoteActivity activity;
    public final EditText editText;

    public FocusTask(AddNoteActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> InputMethodStatusUtil.showSoftInput(editText, activity));
    }
}
