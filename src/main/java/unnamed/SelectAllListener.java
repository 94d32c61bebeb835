/*
 * Toggles the activity's selected-id set against its task list, then refreshes the edit buttons
 * and the list so both show the new selection.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** Selects every note, or none when all are selected. */
public class SelectAllListener implements View.OnClickListener {
    public final NoteMainActivity activity;

    public SelectAllListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Everything counts as selected when the sizes match, such as 3 of 3. With no tasks, 0
        // equals 0, so the set is cleared and stays empty.
        boolean all = NoteMainActivity.getSelectedIds(activity).size() == NoteMainActivity.getTasks(activity).size();
        NoteMainActivity.getSelectedIds(activity).clear();
        if (!all) {
            for (Task task : NoteMainActivity.getTasks(activity)) {
                NoteMainActivity.getSelectedIds(activity).add(task.getId());
            }
        }
        NoteMainActivity.invokeUpdateEditButtons(activity);
        NoteMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
