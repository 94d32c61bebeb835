/*
 * Click handler that copies the note's current edit-text contents into the activity's description,
 * then shows the voice input and starts the voice view.
 */
package unnamed;

import android.view.View;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

public class AddNoteClickListener implements  View.OnClickListener {
	public  final AddNoteActivity activity;

	public AddNoteClickListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Dictation resumes after the text as it stands now, edits included.
		AddNoteActivity.setDescription(this.activity,
				AddNoteActivity.getDescriptionEditText(this.activity).getText().toString());
		// Voice input is shown before the voice view is started.
		AddNoteActivity.invokeShowVoiceInput(this.activity);
		AddNoteActivity.getVoiceView(this.activity).start();
	}
}
