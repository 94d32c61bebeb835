/*
 * Places the composing popup so that its bottom edge meets the top of the candidate view. The
 * content is measured without constraints, and its height is subtracted from the candidate's y in
 * the window. A window that is already showing is moved and resized rather than shown again.
 * Nothing happens until the candidate view is attached.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 在候选栏上方显示（或更新）组合串浮窗
 */
public class ShowPopupTask implements Runnable {
    public final ComposingPopup popup;

    public ShowPopupTask(ComposingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        PopupWindow window = ComposingPopup.getPopupWindow(popup);
        View candidate = ComposingPopup.getCandidateView(popup);
        if (window == null || candidate == null || candidate.getWindowToken() == null) {
            return;
        }
        View content = window.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        candidate.getLocationInWindow(location);
        // A candidate at window y 600 with content 80 tall puts the popup at y 520.
        int y = location[1] - height;
        if (window.isShowing()) {
            window.update(location[0], y, width, height);
        } else {
            window.setWidth(width);
            window.setHeight(height);
            window.showAtLocation(ComposingPopup.getRootView(popup), Gravity.NO_GRAVITY, location[0], y);
        }
    }
}
