package unnamed;

import android.text.TextUtils;

import com.velvalia.voicenote.addeditNote.AddNoteActivity;
import com.velvalia.voiceview.AudioRecorderView;

/**
 * Audio recorder listener of {@link AddNoteActivity}
 */
public class AudioRecorderListener implements AudioRecorderView.RecordListener {
    public final AddNoteActivity activity;

    public AudioRecorderListener(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The recording flag is cleared before the finish handling. handleEmptyContent runs only
        // if the content text is still empty afterwards.
        AddNoteActivity.setRecording(this.activity, false);
        AddNoteActivity.onRecordFinished(this.activity);
        if (TextUtils.isEmpty(AddNoteActivity.getContentView(this.activity).getText().toString())) {
            AddNoteActivity.handleEmptyContent(this.activity);
        }
    }


    @Override
    public void onCancel() {
        AudioRecorder.Holder.getInstance().cancel();
        AddNoteActivity.onRecordCanceled(this.activity);
    }

    @Override
    public void onStart() {
        AddNoteActivity.setRecording(this.activity, true);
        // The flag is set on the calling thread, while UI work is posted with runOnUiThread.
        this.activity.runOnUiThread(new RecordStartTask(this));
    }

    @Override
    public void onStop() {
        AddNoteActivity.setRecording(this.activity, false);
        this.activity.runOnUiThread(new AddNoteUpdater(this));
    }

    @Override
    public void onRecording(AudioRecorder.Recording audio) {
        // Once the reported duration reaches 10000, a toast is posted and the recorder stopped.
        // That chunk never reaches handleRecording.
        if (audio.getDuration() >= 10000) {
            this.activity.runOnUiThread(new VoiceNoteToastTask(this));
            AddNoteActivity.getRecorder(this.activity).stop();
            return;
        }
        AddNoteActivity.handleRecording(this.activity, audio);
    }
}
