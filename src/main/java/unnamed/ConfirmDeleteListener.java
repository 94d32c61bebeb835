/*
 * Dialog click listener bound to one AddNoteActivity: the dialog is dismissed first, then the
 * activity's static invokeDeleteNoteAndFinish does the deleting and the closing.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** "确定": the note is deleted and the screen closes. */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final AddNoteActivity activity;

    public ConfirmDeleteListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddNoteActivity.invokeDeleteNoteAndFinish(activity);
    }
}
