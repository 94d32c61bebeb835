/*
 * Callbacks for one recording-and-transcription session: audio errors and frames, silence and
 * volume warnings, and transcription start, end, errors, events and results.
 */
package com.velvalia.hcicloud_recorder;

import com.velvalia.sdk.asr.FreetalkEvent;

/**
 * 录音及转写回调
 */
public interface AsrRecorderListener {
    void onAudioError(String msg);

    void onRecorderEventChange(AsrRecorderEvent event);

    void onRecorderRecording(byte[] data);

    void onSilenceLimit();

    void onSilenceWaring();

    void onVoiceLow();

    void onTransError(int code, String msg);

    void onTransStart(int code);

    void onTransEnd(int code);

    void onEvent(FreetalkEvent event);

    void onResult(VoiceData voiceData);
}
