/*
 * Detects the soft keyboard opening or closing by watching the visible height of the owner's root
 * view on each global layout pass. The owner's lastHeight holds the previous height. A drop of
 * more than 200 pixels is reported as keyBoardShow, and a rise of more than 200 as keyBoardHide,
 * each with the difference, to the owner's listener when one is set.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SoftKeyBoardListener owner;

    public KeyboardLayoutListener(SoftKeyBoardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();

        //r will be populated with the coordinates of your view that area still visible.
        SoftKeyBoardListener.getRootView(owner).getWindowVisibleDisplayFrame(r);

        int screenHeight = r.height();
        System.out.println("" + screenHeight);
        // A lastHeight of zero means no height has been recorded yet, so the first pass only
        // stores the height and reports nothing.
        if (owner.lastHeight == 0) {
            owner.lastHeight = screenHeight;
            return;
        }
        if (owner.lastHeight == screenHeight) {
            //如果高度和之前一样，则直接退出
            return;
        } else {
            //根据高度的变化设置状态
            if (owner.lastHeight - screenHeight > 200) {
                //当屏幕的高度变小超过200，可以看作软键盘显示了
                if (SoftKeyBoardListener.getListener(owner) != null) {
                    SoftKeyBoardListener.getListener(owner).keyBoardShow(owner.lastHeight - screenHeight);
                }

                // lastHeight only moves when the change passes 200, so small shifts keep the old
                // baseline: from 1800, a drop to 1750 is ignored, and a later drop to 1000 reports
                // 800.
                owner.lastHeight = screenHeight;
            } else if (screenHeight - owner.lastHeight > 200) {
                //当屏幕的高度变大超过200，可以看作软键盘隐藏
                if (SoftKeyBoardListener.getListener(owner) != null) {
                    SoftKeyBoardListener.getListener(owner).keyBoardHide(screenHeight - owner.lastHeight);
                }
                owner.lastHeight = screenHeight;
            }
        }
    }
}
