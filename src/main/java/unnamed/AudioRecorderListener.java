package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/**
 * Recorder listener of {@link AddNoteActivity}: dictated text goes into the note, partial text
 * first, then its final form; "done" ends dictation and shows the note's buttons.
 */
public class AudioRecorderListener implements InputEventListener {
    public final AddNoteActivity activity;

    public AudioRecorderListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateText(String text) {
        AddNoteActivity.invokeShowNoteInfo(this.activity, new NoteInfo.Item(text, false));
    }

    @Override
    public void onCommitText(String text) {
        AddNoteActivity.invokeShowNoteInfo(this.activity, new NoteInfo.Item(text, true));
    }

    @Override
    public void onDone() {
        AddNoteActivity.invokeShowTextEditing(this.activity);
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(message);
    }
}
