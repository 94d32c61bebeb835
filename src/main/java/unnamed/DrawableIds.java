/*
 * Constants holding the ids of the selector_icon_asr_en and selector_icon_asr_wei drawables.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class DrawableIds {
    public static final int selector_icon_asr_en = R.drawable.selector_icon_asr_en;
    public static final int selector_icon_asr_wei = R.drawable.selector_icon_asr_wei;
}
