/*
 * Records soft keyboard visibility for the note editor in the activity. Showing sets the flag and
 * schedules a scroll, while hiding clears the flag without scrolling.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Keeps the note's end in sight when the soft keyboard opens. */
public class KeyboardListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    public final AddNoteActivity activity;

    public KeyboardListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardShow(int height) {
        AddNoteActivity.setKeyboardShowing(activity, true);
        AddNoteActivity.invokeScheduleScroll(activity);
    }

    @Override
    public void keyBoardHide(int height) {
        AddNoteActivity.setKeyboardShowing(activity, false);
    }
}
