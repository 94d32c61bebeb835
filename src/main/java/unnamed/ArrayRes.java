/*
 * Exposes the voice_trans_type array resource id outside the generated R class.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class ArrayRes {
    public static final int voice_trans_type = R.array.voice_trans_type;
}
