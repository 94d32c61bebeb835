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
		// The recorder is stopped before the activity is told that recording has stopped.
		AddNoteActivity.getRecorder(this.activity).stop();
		AddNoteActivity.onRecordStopped(this.activity);
	}
}
