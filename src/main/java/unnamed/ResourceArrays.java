/*
 * Exposes the default_phrase array resource id as a constant.
 */
package unnamed;

import com.velvalia.hcicloudinput.R;

/**
 * Array resource ids.
 */
public final class ResourceArrays {
    public static final int default_phrase = R.array.default_phrase;
}
