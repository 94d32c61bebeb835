// Stand-in for the maker's streaming speech SDK entry point (AudioTransSdk over the freetalk
// service). The audio of a session is kept and handed on to pocketsphinx (see
// com.velvalia.sdk.asr.PocketSphinx): now and then on the audio so far for a partial result, and
// at stopRecord on all of it for the final result.
package com.velvalia.hcicloud_recorder;

import android.content.Context;

import com.velvalia.sdk.asr.FreetalkEvent;
import com.velvalia.sdk.asr.FreetalkResult;
import com.velvalia.sdk.asr.FreetalkStream;
import com.velvalia.sdk.asr.IFreetalkHandler;
import com.velvalia.sdk.asr.PocketSphinx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AudioSdkConfig;

public class AudioTransSdk {
    /** Bytes of new audio (16 kHz mono 16-bit) after which a partial result is worked out: 2 s. */
    static final int PARTIAL_BYTES = 16000 * 2 * 2;
    /** Error code reported when the recognizer cannot run. */
    public static final int ERROR_ENGINE = 10;

    private static AudioTransSdk instance;

    private final ExecutorService partials = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "asr-partial");
        t.setDaemon(true);
        return t;
    });
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private FreetalkStream stream;
    private IFreetalkHandler handler;
    private SdkConfig config;
    private int session;
    private int partialMark;
    private boolean partialRunning;
    private boolean speaking;

    public static synchronized AudioTransSdk get() {
        if (instance == null) {
            instance = new AudioTransSdk();
        }
        return instance;
    }

    /** Sets the engine up; the recognizer command comes from the config. */
    public void initSdk(Context context, AudioSdkConfig config) {
        if (config != null && config.recognizerCommand != null) {
            PocketSphinx.command = config.recognizerCommand;
        }
    }

    public void startSession(SdkConfig config, IFreetalkHandler handler) {
        FreetalkStream s;
        synchronized (this) {
            this.config = config;
            this.handler = handler;
            this.stream = s = new FreetalkStream(config.getProperty());
            session++;
            audio.reset();
            partialMark = 0;
            speaking = false;
        }
        handler.onStart(s, 0, null);
    }

    public void recognizeRealTime(byte[] data) {
        IFreetalkHandler h;
        FreetalkStream s;
        boolean began = false;
        synchronized (this) {
            if (stream == null) return;
            audio.write(data, 0, data.length);
            if (!speaking && Volume.calculateVolume(data, 16) > 3) {
                speaking = began = true;
            }
            h = handler;
            s = stream;
            if (!partialRunning && audio.size() - partialMark >= PARTIAL_BYTES) {
                partialRunning = true;
                partialMark = audio.size();
                final byte[] pcm = audio.toByteArray();
                final int id = session;
                partials.execute(() -> partial(id, s, h, pcm));
            }
        }
        if (began) h.onEvent(s, new FreetalkEvent(FreetalkEvent.SPEECH_START));
    }

    private void partial(int id, FreetalkStream s, IFreetalkHandler h, byte[] pcm) {
        String text = null;
        try {
            text = PocketSphinx.recognize(pcm, pcm.length);
        } catch (IOException ignored) {
            // a partial result that fails is skipped; the final result reports errors
        }
        synchronized (this) {
            partialRunning = false;
            if (id != session || stream == null) return;
            if (text == null || text.isEmpty()) return;
            h.onResult(s, new FreetalkResult(text, false, 0, millis(pcm.length)));
        }
    }

    public void stopRecord(boolean cancel) {
        IFreetalkHandler h;
        FreetalkStream s;
        byte[] pcm;
        synchronized (this) {
            if (stream == null) return;
            h = handler;
            s = stream;
            pcm = audio.toByteArray();
            audio.reset();
            stream = null;
            session++;
        }
        if (!cancel) {
            String text;
            try {
                text = PocketSphinx.recognize(pcm, pcm.length);
            } catch (IOException e) {
                h.onError(s, ERROR_ENGINE);
                return;
            }
            if (speaking) h.onEvent(s, new FreetalkEvent(FreetalkEvent.SPEECH_END));
            if (!text.isEmpty()) {
                h.onResult(s, new FreetalkResult(text, true, 0, millis(pcm.length)));
            }
        }
        h.onEnd(s, 0);
    }

    public synchronized void endSession() {
        stream = null;
        handler = null;
        session++;
        audio.reset();
    }

    private static long millis(int bytes) {
        return bytes / 32L;
    }
}
