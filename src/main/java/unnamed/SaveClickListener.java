/*
 * Hands the click to the activity's static save-and-exit method, passing the activity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Save: save and leave. */
public class SaveClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public SaveClickListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNoteActivity.invokeSaveAndExit(activity);
    }
}
