/*
 * Click listener that takes the current text of AddNoteActivity's description field and puts it on
 * the system clipboard as plain text with the label note.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

/** Copies the note's text to the clipboard. */
public class CopyClickListener implements View.OnClickListener {
    public final AddNoteActivity activity;

    public CopyClickListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = AddNoteActivity.getDescriptionEditText(activity).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty description or a missing clipboard service does nothing at all: no clip is set
        // and no toast is shown.
        if (clipboard != null && !text.isEmpty()) {
            clipboard.setPrimaryClip(ClipData.newPlainText("note", text));
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
