/*
 * Acts only on a finger lift over a view that is not yet focusable while the activity's control
 * layout is visible. It then asks AddNoteActivity to enable editing on the description field.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** A tap on the note text while not dictating makes it editable. */
public class NoteTouchListener implements View.OnTouchListener {
    public final AddNoteActivity activity;

    public NoteTouchListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && AddNoteActivity.getControlLayout(activity).getVisibility() == View.VISIBLE
                && !v.isFocusable()) {
            AddNoteActivity.invokeEnableEditing(activity, AddNoteActivity.getDescriptionEditText(activity));
        }
        // Returning false leaves the event unconsumed, so the view still runs its normal touch
        // handling.
        return false;
    }
}
