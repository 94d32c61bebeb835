/*
 * Singleton wrapper around the cloud TTS engine and its player. init stores the context, builds an
 * init config with the data path, starts the engine and, on success, creates the shared static
 * player and listener. play builds a per-language voice config and speaks the text, or stops when
 * called again for the same language during playback. release stops the player and shuts the
 * engine down. The current language is held in a static field that play sets and the listener
 * clears when playback ends.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.velvalia.hcicloudsdk.android.tts.player.TTSPlayer;
import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.api.tts.HciCloudTts;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.tts.TtsConfig;
import com.velvalia.hcicloudsdk.common.tts.TtsInitParam;
import com.velvalia.hcicloudsdk.common.tts.TtsSynthSyllable;
import com.velvalia.hcicloudsdk.player.PlayerEvent;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSPlayerListener;

public class TtsManager {
    public static final String TAG = "xg";
    /**
     * Set by init and cleared by release; play does nothing while it is false.
     */
    public boolean initialized;
    public static Language language;
    public static TTSPlayer player;
    public static PlayerListener listener;

    /**
     * The instance is created eagerly, but player, listener and language are static and shared by
     * every caller regardless of instance.
     */
    public static TtsManager INSTANCE = new TtsManager();

    public static TtsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AsrTextUtils.context = context;
        String dataPath = AsrTextUtils.getDataPath();
        Logger.debug(TAG, "initTTS: dataPath:" + dataPath);
        ParamProcessor infoBuilder = new TtsInitParam();
        infoBuilder.addParam("dataPath", dataPath);
        String ttsSysConfig = infoBuilder.getStringConfig();
        Logger.debug(TAG, "ttsSysConfig:" + ttsSysConfig);
        int initResult = HciCloudTts.hciTtsInit(ttsSysConfig);
        Logger.info(TAG, "tts init result: " + initResult);
        // Result codes 0 and 301 both count as success; any other code leaves initialized false
        // and throws HciException carrying the engine's error text for that code.
        if (initResult == 0 || initResult == 301) {
            initPlayer(context);
            initialized = true;
        } else {
            initialized = false;
            throw new HciException(new ErrorInfo(initResult, HciCloudSys.hciGetErrorInfo(initResult)));
        }
    }

    /**
     * Playback is stopped before the engine is released; play does nothing until the next init.
     */
    public void release() {
        if (null != player) {
            player.stop();
        }
        // The engine release and the clearing of initialized run even if init never succeeded.
        int result = HciCloudTts.hciTtsRelease();
        initialized = false;
        Logger.info(TAG, "HciCloudTts.hciTtsRelease() return: " + result);
    }

    /**
     * Logs each player event; an END state change also clears the stored language.
     */
    private static class PlayerListener implements TTSPlayerListener {

        @Override
        public void onPlayerEventPlayerError(PlayerEvent event, int code) {
            Log.i("TTSPlayer", event.name() + " " + code);
        }

        @Override
        public void onPlayerEventProgressChange(PlayerEvent event, int start, int end, int total) {
            Log.i("TTSPlayer", "progress: " + start + ", " + end + ", " + total + ", ");
        }

        @Override
        public void onPlayerEventProgressChange(PlayerEvent event, int start, int end, String text, TtsSynthSyllable syllable) {
            Log.i("TTSPlayer", "syllable: " + start + ", " + end + ", " + text + ", " + syllable.getText() + ", " + syllable.getPronounciationText());
        }

        @Override
        public void onPlayerEventSeek(PlayerEvent event, int position) {
            Log.i("TTSPlayer", event.name() + " " + position);
        }

        @Override
        public void onPlayerEventStateChange(PlayerEvent event) {
            Log.i("TTSPlayer", event.name());
            switch (event) {
                case END:
                    setLanguage(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call replaces the static player and listener with new ones.
     */
    public static void initPlayer(Context context) {
        listener = new PlayerListener();
        player = new TTSPlayer(listener);
        player.setContext(context);
        player.setRouteFlag(0);
    }

    public void stopPlayer() {
        if (null != player) {
            player.stop();
        }
    }

    public void play(String text, Language language) {
        // Before init, or after release, play returns silently.
        if (!initialized) return;
        TTSCommonPlayer playTool = player;

        if (playTool == null) {
            Log.e(TAG, "mRecorder为空");
            return;
        }

        // 正在播放同一语言时再次调用则停止播放
        if (playTool.getPlayerState() == TTSCommonPlayer.PLAYER_STATE_PLAYING) {
            // While playing, a call never starts speech: it stops playback for the same language and
            // is ignored for any other.
            if (TtsManager.language == language && playTool.canStop()) {
                playTool.stop();
            }
            return;
        }

        // The language is stored even when the player is not ready and nothing is played.
        setLanguage(language);

        // Only the READY state starts speech; in any other state that is not playing, the method
        // returns after storing the language.
        if (playTool.getPlayerState() == TTSCommonPlayer.PLAYER_STATE_READY) {

            ParamProcessor infoBuilder = new TtsConfig();

            // A language with no case here gets no capKey but is still played, using only the
            // speed setting.
            switch (language) {
                case CHINESE:
                    infoBuilder.addParam("capKey", "tts.cloud.mandarinvoice");
                    break;
                case WEI:
                    infoBuilder.addParam("capKey", "tts.cloud.uyghur");
                    break;
                case ENGLISH:
                    infoBuilder.addParam("capKey", "tts.cloud.cameal");
                    break;
                default:
                    break;
            }

            // The speed is fixed at "5" for every language.
            infoBuilder.addParam("speed", "5");
            String ttsCapacityConfig = infoBuilder.getStringConfig();
            Log.d(TAG, "ttsCapacityConfig:" + ttsCapacityConfig);
            playTool.play(text, ttsCapacityConfig);
        }
    }

    public static Language setLanguage(Language language) {
        // Returns the value just assigned.
        return TtsManager.language = language;
    }
}
