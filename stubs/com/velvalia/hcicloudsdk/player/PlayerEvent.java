// Stand-in for the maker's SDK player events.
package com.velvalia.hcicloudsdk.player;

public enum PlayerEvent {
    BEGIN, PAUSE, RESUME, PROGRESS, BUFFERING, END, STOP, PLAYER_ERROR
}
