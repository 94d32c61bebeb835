/*
 * Supplies recorded audio to Robolectric's ShadowAudioRecord. plugIn reads a whole raw file into
 * memory and installs the instance as the shadow's source, and each read then hands out the next
 * slice of that buffer. Once the buffer is used up, reads return zero-filled data and set done,
 * which tests poll to know the whole recording has been delivered.
 */
package com.velvalia.multscreeninput;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The microphone of the speech screens' tests: plays a pocketsphinx-testdata recording (16 kHz
 * mono 16-bit raw) to AudioRecord faster than real time, then silence.
 */
public final class RecordedMicrophone implements ShadowAudioRecord.AudioRecordSource {
    /** "go forward ten meters". */
    public static final String GO_FORWARD = "/usr/share/pocketsphinx/test/data/goforward.raw";

    private final byte[] audio;
    /**
     * Read position in audio, advanced only inside the synchronized read.
     */
    private int pos;
    /**
     * Volatile because the recording thread sets it while a test thread polls it.
     */
    public volatile boolean done;

    private RecordedMicrophone(byte[] audio) {
        this.audio = audio;
    }

    /** Plugs the recording in as the device's microphone. */
    public static RecordedMicrophone plugIn(String recording) throws IOException {
        RecordedMicrophone mic = new RecordedMicrophone(Files.readAllBytes(Paths.get(recording)));
        ShadowAudioRecord.setSource(mic);
        return mic;
    }

    @Override
    public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        try {
            // Each read pauses 20 ms. At 16 kHz with 2 bytes per sample that is 640 bytes of real
            // time, so any read larger than 640 bytes delivers audio faster than it would play.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int n = Math.min(size, audio.length - pos);
        // Past the end, size zero bytes are written and size is returned, so the reader keeps
        // getting full reads of silence rather than an end of stream.
        if (n <= 0) {
            done = true;
            Arrays.fill(data, offset, offset + size, (byte) 0);
            return size;
        }
        System.arraycopy(audio, pos, data, offset, n);
        pos += n;
        return n;
    }
}
