/*
 * Click handler that passes each click to AddNoteActivity.invokeSaveAndExit on the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Back arrow: save and leave. */
public class AddNoteBackListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public AddNoteBackListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddNoteActivity.invokeSaveAndExit(activity);
    }
}
