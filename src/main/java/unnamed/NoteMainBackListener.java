/*
 * Whether or not the keyboard branch runs, finish() is always called afterwards, so the list
 * closes in both cases. The return to the keyboard is started before the activity finishes, not
 * after.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** Back arrow of the list: to the keyboard when opened from it, then close. */
public class NoteMainBackListener implements View.OnClickListener {
    public final NoteMainActivity activity;

    public NoteMainBackListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NoteMainActivity.isFromKeyboard(activity)) {
            NoteMainActivity.invokeBackToKeyboard(activity);
        }
        activity.finish();
    }
}
