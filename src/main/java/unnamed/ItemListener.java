/*
 * Supplies note rows to a multi-type adapter: Task items get a NoteViewHolder, which fills the row
 * and wires its checkbox, row click and delete button to NoteMainActivity. Selection lives in the
 * activity's set of task ids rather than in the views, so a reused row reads its checked state
 * back from that set on every bind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.common.adapter.OneListener;
import com.velvalia.hcicloudinput.common.adapter.OneViewHolder;
import com.velvalia.voicenote.notes.NoteMainActivity;

import java.util.Date;

/**
 * Rows of the note list ({@code voice_note_item}): title, date and the start of the text; the
 * row's second child is the slide-out delete menu.
 */
public class ItemListener implements OneListener {
    public final NoteMainActivity activity;

    public ItemListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isMyItemViewType(int viewType, Object data) {
        // The choice rests on the data's type alone, so any Task in the list gets this row.
        return data instanceof Task;
    }

    @Override
    public OneViewHolder getMyViewHolder(ViewGroup parent) {
        return new NoteViewHolder(parent);
    }

    public class NoteViewHolder extends OneViewHolder<Task> {
        public final TextView title;
        public final TextView time;
        public final TextView preview;
        public final CheckBox check;
        public final View content;
        public final View delete;

        public NoteViewHolder(ViewGroup parent) {
            super(parent, NoteLayoutIds.voice_note_item);
            content = itemView.findViewById(R.id.note_item_content);
            title = itemView.findViewById(R.id.note_item_title);
            time = itemView.findViewById(R.id.note_item_time);
            preview = itemView.findViewById(R.id.note_item_preview);
            check = itemView.findViewById(R.id.note_item_check);
            delete = itemView.findViewById(R.id.note_item_delete);
        }

        @Override
        public void bindData(int position, final Task task) {
            title.setText(task.getTitle());
            // The timestamp is read as epoch milliseconds by Date and formatted with the
            // activity's shared date format.
            time.setText(NoteMainActivity.getDateFormat(activity).format(new Date(task.getTimestamp())));
            preview.setText(task.getNote());
            boolean editMode = NoteMainActivity.isEditMode(activity);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The old listener is detached first; otherwise setChecked on a reused row would fire
            // the previous task's listener and add or remove the wrong id.
            check.setOnCheckedChangeListener(null);
            check.setChecked(NoteMainActivity.getSelectedIds(activity).contains(task.getId()));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    NoteMainActivity.getSelectedIds(activity).add(task.getId());
                } else {
                    NoteMainActivity.getSelectedIds(activity).remove(task.getId());
                }
                // Runs after each add or remove so the edit buttons reflect the updated selection.
                NoteMainActivity.invokeUpdateEditButtons(activity);
            });
            content.setOnClickListener(v -> {
                // Edit mode is read at click time, so a mode switch after binding still takes
                // effect; toggle then reaches the checkbox listener, which updates the selection.
                if (NoteMainActivity.isEditMode(activity)) {
                    check.toggle();
                } else {
                    activity.openNote(task.getId());
                }
            });
            // Clearing first also drops any ids picked earlier in edit mode, so the dialog sees
            // exactly this note.
            delete.setOnClickListener(v -> {
                // The slide menu deletes this one note, after the same confirmation.
                NoteMainActivity.getSelectedIds(activity).clear();
                NoteMainActivity.getSelectedIds(activity).add(task.getId());
                NoteMainActivity.invokeShowDeleteDialog(activity);
            });
        }
    }
}
