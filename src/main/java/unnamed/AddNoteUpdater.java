package unnamed;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

public class AddNoteUpdater implements Runnable {
	public final AudioRecorderListener owner;

	public AddNoteUpdater(AudioRecorderListener owner) {
		this.owner = owner;
	}

	/**
	 * Shows the activity's current content in its text box again.
	 */
	public void run() {
		AddNoteActivity.getDescriptionEditText(this.owner.activity).setText(AddNoteActivity.getDescription(this.owner.activity));
	}
}
