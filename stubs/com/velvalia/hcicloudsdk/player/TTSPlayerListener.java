// Stand-in for the maker's SDK player listener.
package com.velvalia.hcicloudsdk.player;

import com.velvalia.hcicloudsdk.common.tts.TtsSynthSyllable;

public interface TTSPlayerListener {
    void onPlayerEventPlayerError(PlayerEvent event, int code);

    void onPlayerEventProgressChange(PlayerEvent event, int start, int end, int total);

    void onPlayerEventProgressChange(PlayerEvent event, int start, int end, String text, TtsSynthSyllable syllable);

    void onPlayerEventSeek(PlayerEvent event, int position);

    void onPlayerEventStateChange(PlayerEvent event);
}
