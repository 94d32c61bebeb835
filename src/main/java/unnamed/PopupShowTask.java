/*
 * Shows the controller's stroke popup sized to the visible window area above the anchor view. It
 * returns early when there is no popup or the popup is already showing. Otherwise it reads the
 * decor view's visible frame into the controller's rect, sets the content view and the display
 * width, sets the height to the frame height minus the anchor's height and bottom margin, then
 * drops the popup down from the anchor and installs a touch interceptor.
 */
package unnamed;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

public class PopupShowTask implements Runnable {

    public final StrokeViewController popup;

    public PopupShowTask(StrokeViewController popup) {
        this.popup = popup;
    }

    @Override
    public void run() {

        if (StrokeViewController.getPopupWindow(popup) == null) {
            return;
        }

        // 如果正在显示，就不用再显示
        if (StrokeViewController.getPopupWindow(popup).isShowing()) {
            return;
        }

        // The rect must be filled here because the popup height below is derived from it.
        StrokeViewController.getDecorView(popup).getWindowVisibleDisplayFrame(StrokeViewController.getDefaultRect(popup));
        StrokeViewController.getPopupWindow(popup).setContentView(StrokeViewController.getPopupStrokeView(popup));
        DisplayMetrics displayMetrics = StrokeViewController.getIme(popup).getResources().getDisplayMetrics();
        StrokeViewController.setWidth(popup, displayMetrics.widthPixels);
        int height = displayMetrics.heightPixels;
        if (DeviceUtils.getModel().equalsIgnoreCase("vivo X21UD A")) {
            if (StrokeViewController.getIme(popup).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StrokeViewController.setWidth(popup, StrokeViewController.getWidth(popup));
            }
        }
        // 获取锚点视图距离底部的边距
        FrameLayout.LayoutParams paramsPopupView = (FrameLayout.LayoutParams) StrokeViewController.getAnchorView(popup).getLayoutParams();
        int marginBottom = paramsPopupView.bottomMargin;


        StrokeViewController.getPopupWindow(popup).setWidth(StrokeViewController.getWidth(popup));
        // 高度为可见区域高度减去锚点视图高度及其底部边距
        StrokeViewController.getPopupWindow(popup).setHeight(StrokeViewController.getDefaultRect(popup).height() - StrokeViewController.getAnchorView(popup).getHeight() - marginBottom);
        Log.d(StrokeViewController.getTag(), StrokeViewController.getDefaultRect(popup).toShortString());

        // The popup is shown only when the anchor is attached to a window and has a token; the
        // size and touch interceptor are set either way.
        if (StrokeViewController.getAnchorView(popup).getWindowToken() != null) {
            StrokeViewController.getPopupWindow(popup).showAsDropDown(StrokeViewController.getAnchorView(popup), 0, 0);
        }

        // 设置触摸拦截
        StrokeViewController.getPopupWindow(popup).setTouchInterceptor(new PopupTouchListener(this));
    }
}
