package unnamed;

import com.velvalia.hcicloudinput.R;

/**
 * The styleables the preference widgets read by index (attrs_settings.xml declares them in that
 * order; the test checks the indices).
 */
public class WidgetStyleables {
    /** 0 title, 1 names, 2 values */
    public static final int[] HwrStrokeColorStyle = R.styleable.HwrStrokeColorStyle;
    /** 0 max, 1 rightText, 2 leftText, 3 progress, 4 showSwitch, 5 unit, 6 offset */
    public static final int[] SeekBarPreference = R.styleable.SeekBarPreference;
}
