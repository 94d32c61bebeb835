/*
 * Click listener that only calls AddNoteActivity's static invokeShowTextEditing for the activity
 * it holds; the switch to editing happens there.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Edit: the note becomes editable text. */
public class EditClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public EditClickListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNoteActivity.invokeShowTextEditing(activity);
    }
}
