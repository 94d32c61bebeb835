// Stand-in for the maker's SDK TTS init parameters ("key=value,..." config string).
package com.velvalia.hcicloudsdk.common.tts;

import com.velvalia.hcicloudsdk.common.ParamProcessor;

public class TtsInitParam extends ParamProcessor {
}
