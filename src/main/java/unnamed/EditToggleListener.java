/*
 * Click listener that flips NoteMainActivity's edit mode and brings the toolbar label, tools, add
 * button, list scroll and rows in line with the new mode.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** "编辑"/"取消": enters or leaves the selection mode. */
public class EditToggleListener implements View.OnClickListener {
    public final NoteMainActivity activity;

    public EditToggleListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // setEditMode returns the value it stored, and that value picks the label and visibilities
        // below.
        boolean editMode = NoteMainActivity.setEditMode(activity, !NoteMainActivity.isEditMode(activity));
        // The selection is emptied both on entering and on leaving edit mode, before the edit
        // buttons are updated from it.
        NoteMainActivity.getSelectedIds(activity).clear();
        NoteMainActivity.getEditToolsView(activity).setText(editMode ? activity.cancelLabel : activity.editLabel);
        NoteMainActivity.getEditToolsLayout(activity).setVisibility(editMode ? View.VISIBLE : View.GONE);
        NoteMainActivity.getAddButton(activity).setVisibility(editMode ? View.GONE : View.VISIBLE);
        NoteMainActivity.getNoteList(activity).resetItemScroll();
        NoteMainActivity.invokeUpdateEditButtons(activity);
        NoteMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
