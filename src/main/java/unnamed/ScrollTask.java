/*
 * A timer task runs on the timer's thread, so the scroll is posted to the UI thread. FOCUS_DOWN
 * scrolls the container scroll view to its bottom.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

import java.util.TimerTask;

/** Scrolls the note to its end, on the UI thread. */
public class ScrollTask extends TimerTask {
    public final AddNoteActivity activity;

    public ScrollTask(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> AddNoteActivity.getContainerScrollView(activity).fullScroll(View.FOCUS_DOWN));
    }
}
