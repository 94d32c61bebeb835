package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;

public class VoiceNoteToastTask implements Runnable {
    public final AudioRecorderListener activity;
    
    public VoiceNoteToastTask(AudioRecorderListener listener) {
        this.activity = listener;
    }
    
    @Override
    public void run() {
        // Uses StringResIds's voice_note_to_long, not the StringIds3 field of the same name. The
        // stored listener is not read.
        ToastUtils.show(StringResIds.voice_note_to_long);
    }
}
