/*
 * Constants holding the ids of the btn_continue_selector and btn_pause_selector drawables.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class DrawableRes2 {
    public static final int btn_continue_selector = R.drawable.btn_continue_selector;
    public static final int btn_pause_selector = R.drawable.btn_pause_selector;
}
