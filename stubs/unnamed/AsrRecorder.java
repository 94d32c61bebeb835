// Stand-in for the maker's cloud speech SDK recorder of the old path (its ASR recorder, used by
// AsrManager under this name). It records 16 kHz mono 16-bit audio from the microphone
// (AudioRecord), reports the level, and hands the audio on to pocketsphinx
// (com.velvalia.sdk.asr.PocketSphinx): partial results while "realtime=rt", the final result after
// stop(). start() cancels, as its callers use it.
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velvalia.hcicloud_recorder.Volume;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogItem;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.sdk.asr.PocketSphinx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AsrRecorder {
    /** The recorder was used before init. */
    public static final int ERROR_NOT_INIT = 1;
    /** The microphone could not be opened or read. */
    public static final int ERROR_AUDIO = 2;
    /** The recognizer could not run. */
    public static final int ERROR_ENGINE = 10;
    static final int SAMPLE_RATE = 16000;
    static final int FRAME_BYTES = 6400;
    static final int PARTIAL_BYTES = SAMPLE_RATE * 2 * 2;

    private static AsrRecorder instance;

    private volatile RecorderState state = RecorderState.STATE_UNINITIALIZED;
    private volatile AsrListener listener;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private Thread worker;
    private volatile boolean recording;
    private volatile boolean cancelled;
    private int session;

    public static synchronized AsrRecorder getInstance() {
        if (instance == null) {
            instance = new AsrRecorder();
        }
        return instance;
    }

    public boolean init(AsrInitParam param) {
        if (state == RecorderState.STATE_UNINITIALIZED) {
            state = RecorderState.STATE_IDLE;
        }
        return true;
    }

    public void setListener(AsrListener listener) {
        this.listener = listener;
    }

    public RecorderState getState() {
        return state;
    }

    public synchronized void startRecognition(AsrConfig config) {
        if (state == RecorderState.STATE_UNINITIALIZED) {
            error(ERROR_NOT_INIT, "recorder not initialized");
            return;
        }
        if (state != RecorderState.STATE_IDLE) {
            return;
        }
        final boolean realtime = "rt".equals(config == null ? null : config.getParam("realtime"));
        final int id = ++session;
        synchronized (audio) {
            audio.reset();
        }
        cancelled = false;
        recording = true;
        state = RecorderState.STATE_RECORDING;
        worker = new Thread(() -> run(id, realtime), "asr-recorder");
        worker.start();
    }

    /** Stops recording; the final result follows. */
    public void stop() {
        recording = false;
    }

    /** Cancels the running recognition: no result follows. */
    public void start() {
        cancelled = true;
        recording = false;
        Thread t = worker;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        start();
        listener = null;
        state = RecorderState.STATE_UNINITIALIZED;
    }

    private void run(int id, boolean realtime) {
        AudioRecord record;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE * 2);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("AudioRecord not initialized");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            state = RecorderState.STATE_IDLE;
            error(ERROR_AUDIO, "audio record failed: " + e.getMessage());
            return;
        }
        event(RecorderEvent.EVENT_RECORDER_BEGIN_RECORD);
        int partialMark = 0;
        Thread partial = null;
        byte[] frame = new byte[FRAME_BYTES];
        while (recording) {
            int n = record.read(frame, 0, FRAME_BYTES);
            if (n < 0) {
                break;
            }
            if (n == 0) {
                continue;
            }
            int size;
            synchronized (audio) {
                audio.write(frame, 0, n);
                size = audio.size();
            }
            AsrListener l = listener;
            if (l != null) {
                byte[] data = java.util.Arrays.copyOf(frame, n);
                l.onAudioData(data, Volume.calculateVolume(data, 16));
            }
            if (realtime && size - partialMark >= PARTIAL_BYTES && (partial == null || !partial.isAlive())) {
                partialMark = size;
                final byte[] pcm;
                synchronized (audio) {
                    pcm = audio.toByteArray();
                }
                partial = new Thread(() -> partial(id, pcm), "asr-partial");
                partial.start();
            }
        }
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        record.release();
        event(RecorderEvent.EVENT_RECORDER_STOP_RECORD);
        if (partial != null) {
            try {
                partial.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (cancelled || id != session) {
            state = RecorderState.STATE_IDLE;
            return;
        }
        state = RecorderState.STATE_RECOGNIZING;
        event(RecorderEvent.EVENT_RECORDER_BEGIN_RECOG);
        byte[] pcm;
        synchronized (audio) {
            pcm = audio.toByteArray();
        }
        String text;
        try {
            text = PocketSphinx.recognize(pcm, pcm.length);
        } catch (IOException e) {
            state = RecorderState.STATE_IDLE;
            error(ERROR_ENGINE, "recognizer failed: " + e.getMessage());
            return;
        }
        state = RecorderState.STATE_IDLE;
        if (!cancelled) {
            AsrListener l = listener;
            if (l != null) {
                l.onResult(result(text));
            }
            event(RecorderEvent.EVENT_RECORDER_COMPLETE_RECOG);
        }
    }

    private void partial(int id, byte[] pcm) {
        String text;
        try {
            text = PocketSphinx.recognize(pcm, pcm.length);
        } catch (IOException e) {
            return;
        }
        AsrListener l = listener;
        if (l != null && id == session && recording && !cancelled && !text.isEmpty()) {
            l.onPartialResult(result(text));
        }
    }

    private static AsrRecogResult result(String text) {
        AsrRecogResult result = new AsrRecogResult();
        if (!text.isEmpty()) {
            result.getRecogItemList().add(new AsrRecogItem(text));
        }
        return result;
    }

    private void event(RecorderEvent event) {
        AsrListener l = listener;
        if (l != null) {
            l.onStateChanged(event);
        }
    }

    private void error(int code, String msg) {
        AsrListener l = listener;
        if (l != null) {
            l.onError(code, msg);
        }
    }
}
