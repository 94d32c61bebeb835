/*
 * Cancel button of AddNoteActivity's delete dialog: it only dismisses the dialog and leaves the
 * activity untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** "取消": the note stays. */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final AddNoteActivity activity;

    public CancelDeleteListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
