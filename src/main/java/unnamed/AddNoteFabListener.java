package unnamed;

import android.view.View;

import com.velvalia.voicenote.notes.NoteMainActivity;

/** The list's add button: a new note by dictation. */
public class AddNoteFabListener implements View.OnClickListener {
    public final NoteMainActivity activity;

    public AddNoteFabListener(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNewNote();
    }
}
