/*
 * Applies one recognition result to the note editor, so it must run on the thread that owns the
 * EditText. The editor is rebuilt from the activity's committed text on every result, so a partial
 * tail disappears when the next result arrives.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/**
 * Shows dictated text in the note: final text is added to the note, partial text follows it in
 * the partial colour until its final form replaces it.
 */
public class NoteInfoRunnable implements Runnable {
    public final AddNoteActivity activity;
    public final NoteInfo.Item item;

    public NoteInfoRunnable(AddNoteActivity activity, NoteInfo.Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // The flag is true only while the editor text is being replaced here.
        AddNoteActivity.setTextUpdating(activity, true);
        String committed = AddNoteActivity.getDescription(activity);
        EditText editText = AddNoteActivity.getDescriptionEditText(activity);
        if (item.isFinal) {
            committed = AddNoteActivity.setDescription(activity, committed + item.text);
            editText.setText(committed);
        } else {
            // For example, committed "Hello" and partial " wor" colour only positions 5 to 9.
            SpannableString text = new SpannableString(committed + item.text);
            text.setSpan(AddNoteActivity.getTextColorSpan(activity), committed.length(), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(text);
        }
        // The cursor goes to the end so typing continues after the dictated text.
        editText.setSelection(editText.length());
        AddNoteActivity.setTextUpdating(activity, false);
        AddNoteActivity.invokeScheduleScroll(activity);
    }
}
