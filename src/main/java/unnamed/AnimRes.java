/*
 * Exposes the two slide animation resource ids outside the generated R class.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class AnimRes {
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_out_right = R.anim.slide_out_right;
}
