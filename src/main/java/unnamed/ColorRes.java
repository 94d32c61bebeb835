/*
 * Re-exports four R.color ids under the same names, so code can reach these colours through this
 * class.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class ColorRes {
    public static final int main_blue = R.color.main_blue;
    public static final int main_text_clor = R.color.main_text_clor;
    public static final int note_main_text_color = R.color.note_main_text_color;
    public static final int wave_color_blue = R.color.wave_color_blue;
}
