package unnamed;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;

public class AddNoteUpdater implements Runnable {
	public final AudioRecorderListener owner;

	public AddNoteUpdater(AudioRecorderListener owner) {
		this.owner = owner;
	}

	/**
	 * Passes the activity's current content back into updateContent.
	 */
	public void run() {
		AddNoteActivity.updateContent(this.owner.activity, AddNoteActivity.getContent(this.owner.activity));
	}
}
