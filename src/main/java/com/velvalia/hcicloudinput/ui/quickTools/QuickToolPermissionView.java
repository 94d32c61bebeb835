/*
 * Shows a prompt strip, inflated from a layout, with a tip text, a divider and a button to turn on
 * the contact permission. Touches never reach the child views: this view intercepts them all, and
 * on finger-up it compares the point with the button bounds saved during layout, calling the
 * registered listener on a hit. applyTheme must run before the colours can be applied.
 * showWithHeight sizes the strip, places it below the candidate view in a RelativeLayout and then
 * shows it.
 */
package com.velvalia.hcicloudinput.ui.quickTools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.UITheme;

public class QuickToolPermissionView extends FrameLayout {


    /**
     * Inflate with a non-null root attaches the layout to that root and returns the root, so this
     * is the view itself and its background colours the whole strip.
     */
    public View rootView;

    public TextView turnOnButton;

    public TextView tipText;

    public View divider;

    public UITheme theme;

    /**
     * Button bounds in the coordinates of the button's parent, refreshed on every layout pass and
     * read by isInside.
     */
    public int buttonLeft;

    public int buttonRight;

    public int buttonTop;

    public int buttonBottom;

    /**
     * Must be set before a finger-up lands on the button, because requestContactPermission calls
     * it without a check.
     */
    public OnTurnOnPermissionListener turnOnPermissionListener;

    public QuickToolPermissionView(Context context) {
        this(context, null);
    }

    public QuickToolPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Log.d("QuickToolPermissionView", "----------QuickToolPermissionView---------");
        initViews();
    }

    public final void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_quicktool_permission_prompt, this);
        turnOnButton = rootView.findViewById(R.id.tv_turn_on_contact_permission);
        tipText = rootView.findViewById(R.id.tv_tip_text);
        divider = rootView.findViewById(R.id.permissionview_divider);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 记录按钮位置
        if (null == turnOnButton) {
            return;
        }

        buttonLeft = turnOnButton.getLeft();
        buttonRight = turnOnButton.getRight();
        buttonTop = turnOnButton.getTop();
        buttonBottom = turnOnButton.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, ACTION_DOWN included, keeps this view as the target of
        // the gesture so the matching ACTION_UP arrives here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (isInside(event.getX(), event.getY())) {
                    requestContactPermission();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 请求开启联系人权限
     */
    public final void requestContactPermission() {
        Log.d("QuickToolPermissionView", "------------turnOnPermissionAndImportTask------------");
        turnOnPermissionListener.onRequestTurnOnContactPermission();
    }

    /**
     * 判断坐标是否在按钮范围内
     *
     * @param x
     * @param y
     * @return
     */
    public final boolean isInside(float x, float y) {
        // The comparisons are strict: with buttonLeft 100 and buttonRight 300, an x of 100 or 300
        // is outside and an x of 150 is inside.
        return x > buttonLeft && x < buttonRight && y > buttonTop && y < buttonBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch so the button and text never handle it themselves; onTouchEvent does
        // the hit test instead.
        return true;
    }

    public final void applyThemeColors() {
        rootView.setBackgroundColor(theme.getColorInt("quick_tools_bg"));
        turnOnButton.setTextColor(theme.getColorInt("permissionview_btn_text_color"));
        tipText.setTextColor(theme.getColorInt("permissionview_tip_text_color"));

        divider.setBackgroundColor(theme.getColorInt("permissionview_divider_color"));
    }


    /**
     * 显示View
     *
     * @param height
     */
    public void showWithHeight(int height) {
        setLayoutHeight(height);
        setVisibility(VISIBLE);
    }


    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 应用主题
     *
     * @param theme
     */
    @SuppressLint("ClickableViewAccessibility")
    public void applyTheme(UITheme theme) {
        Log.d("QuickToolPermissionView", "---------init--------");
        this.theme = theme;
        applyThemeColors();
    }

    /**
     * 设置View的高度值
     *
     * @param height
     */
    public final void setLayoutHeight(int height) {
        // A new params object is built on each call, so any earlier rules are dropped; the parent
        // must be a RelativeLayout holding a view with id candidate.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.candidate);
        setLayoutParams(layoutParams);
    }

    /**
     * 重绘视图
     *
     * @param redraw
     */
    public void refresh(boolean redraw) {
        invalidate();
    }

    public void setOnTurnOnPermissionListener(OnTurnOnPermissionListener turnOnPermissionListener) {
        this.turnOnPermissionListener = turnOnPermissionListener;
    }
}
