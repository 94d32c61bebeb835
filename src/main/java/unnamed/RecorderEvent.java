/*
 * Steps a recorder goes through: recording begins and stops, then recognition begins and
 * completes.
 */
package unnamed;

/**
 * 录音机事件
 */
public enum RecorderEvent {
    EVENT_RECORDER_BEGIN_RECORD,
    EVENT_RECORDER_STOP_RECORD,
    EVENT_RECORDER_BEGIN_RECOG,
    EVENT_RECORDER_COMPLETE_RECOG
}
