/*
 * The two events AndroidRecorder reports: after capture starts, and after the recorder is
 * released.
 */
package com.velvalia.hcicloud_recorder;

/**
 * 录音机事件
 */
public enum AsrRecorderEvent {
    EVENT_RECORDER_BEGIN_RECORD,
    EVENT_RECORDER_STOP_RECORD
}
