/*
 * Reacts to the soft keyboard in the text translation activity. When the keyboard appears, the
 * activity is marked shifted, its panel opened and its result box closed; hiding only logs the
 * height.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener;
import com.velvalia.translate.view.activity.textTranslate.TextTranslateActivity;

public class KeyboardChangeListener implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    public final TextTranslateActivity activity;

    public KeyboardChangeListener(TextTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void keyBoardShow(int height) {
        Logger.debug(TextTranslateActivity.getTag(), "键盘显示 高度" + height);
        activity.setShifted(true);
        TextTranslateActivity.openPanel(activity);
        TextTranslateActivity.closeResultBox(activity);
    }

    @Override
    public void keyBoardHide(int height) {
        Logger.debug(TextTranslateActivity.getTag(), "键盘隐藏 高度" + height);
    }
}
