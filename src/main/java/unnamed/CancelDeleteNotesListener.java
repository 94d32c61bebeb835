/*
 * Cancel button of the notes delete dialog: it closes the dialog, drops the selection unless the
 * list is in edit mode, and always resets the list items' scroll.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** "取消" on the delete question: nothing is deleted. */
public class CancelDeleteNotesListener implements DialogInterface.OnClickListener {
    public final NoteMainActivity activity;

    public CancelDeleteNotesListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // In edit mode the chosen ids survive the cancel.
        if (!NoteMainActivity.isEditMode(activity)) {
            NoteMainActivity.getSelectedIds(activity).clear();
        }
        NoteMainActivity.getNoteList(activity).resetItemScroll();
    }
}
