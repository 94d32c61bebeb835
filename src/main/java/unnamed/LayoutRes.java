/*
 * Single constant that exposes R.layout.asr_recoder_view under this class's name.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

public final class LayoutRes {
    public static final int asr_recoder_view = R.layout.asr_recoder_view;
}
