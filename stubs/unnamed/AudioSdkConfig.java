// Stand-in for the maker's streaming speech SDK: its init config (AudioTransSdk.initSdk). Here it
// names the recognizer command that the stand-in hands audio on to.
package unnamed;

import android.content.Context;

import com.velvalia.sdk.asr.PocketSphinx;

public class AudioSdkConfig {
    public final String recognizerCommand;

    public AudioSdkConfig(String recognizerCommand) {
        this.recognizerCommand = recognizerCommand;
    }

    public static AudioSdkConfig forContext(Context context) {
        return new AudioSdkConfig(PocketSphinx.command);
    }
}
