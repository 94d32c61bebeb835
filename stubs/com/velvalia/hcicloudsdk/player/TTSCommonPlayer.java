// Stand-in for the maker's SDK common player: state 0 not ready, 1 ready, 2 playing.
package com.velvalia.hcicloudsdk.player;

public abstract class TTSCommonPlayer {
    public static final int PLAYER_STATE_IDLE = 0;
    public static final int PLAYER_STATE_READY = 1;
    public static final int PLAYER_STATE_PLAYING = 2;

    public volatile int playerState = PLAYER_STATE_IDLE;
    public final TTSPlayerListener listener;

    public TTSCommonPlayer(TTSPlayerListener listener) {
        this.listener = listener;
    }

    public int getPlayerState() {
        return playerState;
    }

    public boolean canStop() {
        return playerState == PLAYER_STATE_PLAYING;
    }

    /** Speaks text with a "capKey=...,speed=..." config. */
    public abstract void play(String text, String config);

    public abstract void stop();
}
