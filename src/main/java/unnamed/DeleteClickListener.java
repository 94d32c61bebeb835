/*
 * Click listener that only asks AddNoteActivity to show its delete dialog; nothing is deleted
 * here, because the dialog's own buttons decide that.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Delete: asks first. */
public class DeleteClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public DeleteClickListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNoteActivity.invokeShowDeleteDialog(activity);
    }
}
