/*
 * Exposes three view ids of the voice input layout as constants of one class.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class IdRes {
    public static final int voice_wave = R.id.voice_wave;
    public static final int btn_speak_start_pause = R.id.btn_speak_start_pause;
    public static final int btn_speak_done = R.id.btn_speak_done;
}
