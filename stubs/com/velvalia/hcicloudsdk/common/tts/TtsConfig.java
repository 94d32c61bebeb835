// Stand-in for the maker's SDK TTS synthesis config (capKey, speed, ... as "key=value,...").
package com.velvalia.hcicloudsdk.common.tts;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class TtsConfig extends ParamProcessor {
}
