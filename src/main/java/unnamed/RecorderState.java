/*
 * States a recorder can be in, from not initialized through idle and recording to recognizing.
 */
package unnamed;

/**
 * 录音机状态
 */
public enum RecorderState {
    STATE_UNINITIALIZED,
    STATE_IDLE,
    STATE_RECORDING,
    STATE_RECOGNIZING
}
