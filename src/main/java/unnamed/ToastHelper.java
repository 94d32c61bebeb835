/*
 * Shows a short text bubble as a PopupWindow anchored to a view and posts DismissRunnable on a
 * shared Handler 1.5 seconds later. The static popupWindow holds the current bubble. Before
 * building a new one, showToast dismisses the current bubble and removes its pending runnable, so
 * an older timer cannot act on a newer bubble. show simply forwards to showToast. The Handler is
 * created when the class loads, so the class must first be used on a thread with a Looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;

/**
 * 气泡显示的辅助类
 */
public class ToastHelper {

    public static PopupWindow popupWindow;
    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static Handler handler= new Handler();
    public static Runnable dismissRunnable = new DismissRunnable();

    /**
     * 显示气泡
     * @param view       气泡显示的相对view
     * @param text      气泡显示的内容
     */
    public  static void showToast(Context context, View view,String text) {
        if( popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            handler.removeCallbacks(dismissRunnable);
        }

        // A null anchor returns after any shown bubble is dismissed, so calling with null just
        // clears the current bubble.
        if( view == null ){
            return;
        }

        try {
            // 获取布局文件view_toast_pop.xml的视图
            View popView = View.inflate(context,R.layout.view_toast_pop, null);

            TextView popText         = popView.findViewById(R.id.tv_toast);

            // 创建PopupWindow实例
            popupWindow = new PopupWindow(popView);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);

            popText.setText(text);
            // The window gets the text view's natural size, with no parent limit, from
            // measureView.
            int[] wh = measureView(popText);
            popupWindow.setWidth(wh[0]);
            popupWindow.setHeight(wh[1]);

            // Without clipping, the window may extend past the screen edges instead of being
            // pushed back inside.
            popupWindow.setClippingEnabled(false);

            // 显示PopupWindow
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, view.getHeight()/2-wh[1]);

            // 1.5秒后关闭气泡
            handler.postDelayed(dismissRunnable, 1500);

        } catch (Exception e) {
            // Inflating or showing errors are printed and swallowed, so callers never see an
            // exception from here.
            e.printStackTrace();
        }

    }

    /**
     * 测量控件的宽和高
     * @param view 需要测量的控件
     */
    public static int[] measureView(View view) {
        int[] wh = new int[2];
        // A size of 0 with UNSPECIFIED lets the view report the size it wants; the result is
        // {width, height}.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //请注意，这一步必须要做，否则measureWidth和measureHeight的值一直是0
        view.measure(w, h);
        wh[0] =  view.getMeasuredWidth();
        wh[1] =  view.getMeasuredHeight();
        return wh;
    }

    public static void show(Context context, View rootPopLayout, String text) {
        showToast(context,rootPopLayout,text);
    }

}
