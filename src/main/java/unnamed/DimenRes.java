/*
 * Constants holding the ids of the asr_pop_width and asr_pop_height dimension resources.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class DimenRes {
    public static final int asr_pop_width = R.dimen.asr_pop_width;
    public static final int asr_pop_height = R.dimen.asr_pop_height;
}
