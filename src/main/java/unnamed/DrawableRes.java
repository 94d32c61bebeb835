/*
 * A constant holding the id of the key_normal drawable.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class DrawableRes {
    public static final int key_normal = R.drawable.key_normal;
}
