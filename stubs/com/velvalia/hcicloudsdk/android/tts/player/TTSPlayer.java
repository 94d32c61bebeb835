// Stand-in for the maker's Android TTS player: hands the text on to android.speech.tts.TextToSpeech,
// the capKey choosing the locale (mandarin -> Chinese, cameal -> English, uyghur -> Uyghur).
package com.velvalia.hcicloudsdk.android.tts.player;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.velvalia.hcicloudsdk.player.PlayerEvent;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSPlayerListener;

import java.util.Locale;

public class TTSPlayer extends TTSCommonPlayer {
    public TextToSpeech tts;
    public int routeFlag;
    public String lastText;
    public Locale lastLocale;

    public TTSPlayer(TTSPlayerListener listener) {
        super(listener);
    }

    public void setContext(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            playerState = status == TextToSpeech.SUCCESS ? PLAYER_STATE_READY : PLAYER_STATE_IDLE;
            if (status != TextToSpeech.SUCCESS) {
                listener.onPlayerEventPlayerError(PlayerEvent.PLAYER_ERROR, status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onPlayerEventStateChange(PlayerEvent.BEGIN);
            }

            @Override
            public void onDone(String utteranceId) {
                playerState = PLAYER_STATE_READY;
                listener.onPlayerEventStateChange(PlayerEvent.END);
            }

            @Override
            public void onError(String utteranceId) {
                playerState = PLAYER_STATE_READY;
                listener.onPlayerEventPlayerError(PlayerEvent.PLAYER_ERROR, -1);
            }
        });
    }

    public void setRouteFlag(int flag) {
        routeFlag = flag;
    }

    public static Locale localeOf(String config) {
        if (config.contains("uyghur")) {
            return new Locale("ug", "CN");
        }
        if (config.contains("cameal")) {
            return Locale.US;
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static float rateOf(String config) {
        for (String part : config.split(",")) {
            if (part.startsWith("speed=")) {
                // speed 0..9, 5 being normal
                return Math.max(0.1f, Float.parseFloat(part.substring(6)) / 5f);
            }
        }
        return 1f;
    }

    @Override
    public void play(String text, String config) {
        if (tts == null || playerState != PLAYER_STATE_READY) {
            return;
        }
        lastText = text;
        lastLocale = localeOf(config);
        tts.setLanguage(lastLocale);
        tts.setSpeechRate(rateOf(config));
        playerState = PLAYER_STATE_PLAYING;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), "tts-" + System.nanoTime());
    }

    @Override
    public void stop() {
        if (tts != null && playerState == PLAYER_STATE_PLAYING) {
            tts.stop();
            playerState = PLAYER_STATE_READY;
            listener.onPlayerEventStateChange(PlayerEvent.STOP);
        }
    }
}
