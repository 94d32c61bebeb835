// Stand-in for the maker's speech synthesis SDK (HciCloudTts): synthesis itself is done by
// android.speech.tts.TextToSpeech through the TTSPlayer stand-in; init only checks its config.
package com.velvalia.hcicloudsdk.api.tts;

public class HciCloudTts {
    public static volatile boolean initialized;

    /** 0 on success, 301 when already initialized, 1 for a config without dataPath. */
    public static synchronized int hciTtsInit(String config) {
        if (config == null || !config.contains("dataPath=")) {
            return 1;
        }
        if (initialized) {
            return 301;
        }
        initialized = true;
        return 0;
    }

    public static synchronized int hciTtsRelease() {
        if (!initialized) {
            return 302;
        }
        initialized = false;
        return 0;
    }
}
