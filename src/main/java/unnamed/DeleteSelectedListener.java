/*
 * Click listener on NoteMainActivity's delete tool.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** Deletes the selected notes after confirmation. */
public class DeleteSelectedListener implements View.OnClickListener {
    public final NoteMainActivity activity;

    public DeleteSelectedListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no note selected the tap does nothing, so the delete dialog never opens for an
        // empty selection.
        if (!NoteMainActivity.getSelectedIds(activity).isEmpty()) {
            NoteMainActivity.invokeShowDeleteDialog(activity);
        }
    }
}
