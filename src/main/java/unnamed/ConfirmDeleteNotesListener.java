/*
 * Dialog click listener that works on a NoteMainActivity through its static accessors. It hands
 * the selected ids to the presenter for deletion and empties the selection. If edit mode is on, it
 * switches it off and restores the normal toolbar and add button. It then refreshes the list and
 * shows a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** "确定" on the delete question: the selected notes go, the list leaves selection mode. */
public class ConfirmDeleteNotesListener implements DialogInterface.OnClickListener {
    public final NoteMainActivity activity;

    public ConfirmDeleteNotesListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The selected-id set itself goes to the presenter, and only afterwards is that same set
        // emptied.
        NoteMainActivity.getPresenter(activity).deleteNotes(NoteMainActivity.getSelectedIds(activity));
        NoteMainActivity.getSelectedIds(activity).clear();
        NoteMainActivity.getNoteList(activity).resetItemScroll();
        if (NoteMainActivity.isEditMode(activity)) {
            NoteMainActivity.setEditMode(activity, false);
            NoteMainActivity.getEditToolsView(activity).setText(activity.editLabel);
            NoteMainActivity.getEditToolsLayout(activity).setVisibility(View.GONE);
            NoteMainActivity.getAddButton(activity).setVisibility(View.VISIBLE);
        }
        NoteMainActivity.getAdapter(activity).notifyDataSetChanged();
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
