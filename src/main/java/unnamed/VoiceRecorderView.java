/*
 * Declares the two lifecycle calls a recording view exposes, initialize and finish.
 */
package unnamed;

/**
 * 录音视图：初始化与结束
 */
public interface VoiceRecorderView {
    void initialize();

    void finish();
}
