// Stand-in for the maker's speech SDK (freetalk streaming recognition): a voice activity event.
package com.velvalia.sdk.asr;

public class FreetalkEvent {
    /** Speech began. */
    public static final int SPEECH_START = 1;
    /** Speech ended. */
    public static final int SPEECH_END = 2;

    private final int type;

    public FreetalkEvent(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
