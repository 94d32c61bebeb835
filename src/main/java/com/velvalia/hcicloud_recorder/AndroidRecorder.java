/*
 * Captures 16-bit mono microphone audio and hands it out in fixed-size frames. startRecorder
 * creates the AudioRecord and keeps the caller's queue. run(), executed on a worker thread, starts
 * capture, fills each frame completely, queues it, passes it to the listener, and on exit stops
 * and releases the recorder. stop() may be called from another thread: it clears the volatile
 * running flag and stops the recorder so that run's loops can finish. The audioRecord field itself
 * is read and written only under the instance lock.
 */
package com.velvalia.hcicloud_recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 安卓录音机：16k 单声道 16bit，每 200ms（6400 字节）一块放入队列
 */
public class AndroidRecorder implements Runnable {
    /**
     * Two bytes per sample, multiplied out before dividing by 1000 so integer division loses
     * nothing: at 16000 Hz and 200 ms, 16000 × 2 × 200 / 1000 = 6400.
     */
    public static final int FRAME_BYTES = SDKConstants.DEFAULT_SAMPLE_RATE * 2
            * SDKConstants.DEFAULT_AUDIO_DATA_FRAME_TIME / 1000;

    private AudioRecord audioRecord;
    private LinkedBlockingQueue<byte[]> queue;
    private VoiceStateListener listener;
    private volatile boolean running;

    public void setVoiceStateListener(VoiceStateListener listener) {
        this.listener = listener;
    }

    /**
     * 准备录音机，成功后由线程池执行 run() 开始录音
     */
    public synchronized boolean startRecorder(LinkedBlockingQueue<byte[]> queue) {
        // The queue is replaced even when an initialized recorder is reused, so the next run()
        // delivers into the latest queue.
        this.queue = queue;
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            return true;
        }
        int minSize = AudioRecord.getMinBufferSize(SDKConstants.DEFAULT_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Whichever is larger: the platform minimum, or DEFAULT_AUDIO_DATA_BUFFER_TIME
        // milliseconds of audio.
        int bufferSize = Math.max(minSize, SDKConstants.DEFAULT_SAMPLE_RATE * 2
                * SDKConstants.DEFAULT_AUDIO_DATA_BUFFER_TIME / 1000);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SDKConstants.DEFAULT_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            audioRecord = null;
            return false;
        }
        // The constructor can return without throwing and still leave the recorder uninitialized;
        // it is then released so the next call starts over.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        return true;
    }

    /**
     * 录音状态，3 为正在录音
     */
    public synchronized int getAudioRecorderState() {
        return audioRecord == null ? AudioRecord.RECORDSTATE_STOPPED : audioRecord.getRecordingState();
    }

    @Override
    public void run() {
        AudioRecord record;
        synchronized (this) {
            record = audioRecord;
            if (record == null) {
                return;
            }
            try {
                record.startRecording();
            } catch (IllegalStateException e) {
                error("录音机启动失败");
                return;
            }
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                error("录音机启动失败");
                return;
            }
            running = true;
        }
        event(AsrRecorderEvent.EVENT_RECORDER_BEGIN_RECORD);
        while (running) {
            // A new array is made for each frame, because the queued array goes to the consumer
            // and must not be overwritten by the next read.
            byte[] frame = new byte[FRAME_BYTES];
            int read = 0;
            // Reads until the frame is full; a stop in the middle leaves a short frame, which the
            // check below drops instead of queueing.
            while (running && read < FRAME_BYTES) {
                int n = record.read(frame, read, FRAME_BYTES - read);
                // A negative count is an error code from read; it ends both loops and is included
                // in the error message.
                if (n < 0) {
                    running = false;
                    error("录音数据读取失败:" + n);
                    break;
                }
                read += n;
            }
            if (read == FRAME_BYTES) {
                // offer never blocks. If the queue has a capacity and is full, the frame is lost
                // for the queue but still goes to the listener.
                queue.offer(frame);
                VoiceStateListener l = listener;
                if (l != null) {
                    l.onRecording(frame);
                }
            }
        }
        synchronized (this) {
            // The field is cleared only if it still holds this recorder, so a recorder that
            // startRecorder created in the meantime is left alone.
            if (audioRecord == record) {
                audioRecord = null;
            }
        }
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        record.release();
        event(AsrRecorderEvent.EVENT_RECORDER_STOP_RECORD);
    }

    /**
     * 停止录音
     */
    public synchronized void stop() {
        running = false;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    private void event(AsrRecorderEvent event) {
        VoiceStateListener l = listener;
        if (l != null) {
            l.onEvent(event);
        }
    }

    private void error(String msg) {
        VoiceStateListener l = listener;
        if (l != null) {
            l.onError(msg);
        }
    }
}
