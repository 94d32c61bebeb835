/*
 * Exposes the trans_type string-array resource id outside the generated R class.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class ArrayIds {
    public static final int trans_type = R.array.trans_type;
}
