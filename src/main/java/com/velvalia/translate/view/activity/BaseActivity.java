/*
 * Base activity that inflates a layout into contentView, fills the title bar from overridable
 * hooks (right-side view, title text, back tip text) and wires the back image to finish the
 * screen. The title bar is set up inside setContentView(int), so a subclass's hook overrides run
 * during its own onCreate call to setContentView and can only rely on state that exists by then. A
 * back click first runs notifyBack, then finishes unless shouldSkipFinish returns true. onResume
 * forces portrait orientation each time the screen resumes.
 */
package com.velvalia.translate.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.MyBaseActivity;

import unnamed.StringIds;
import unnamed.ViewIds;

@SuppressLint("Registered")
public abstract class BaseActivity extends MyBaseActivity {
    /**
     * 由布局生成的内容View
     */
    public View contentView;

    /**
     * Forwards to onBackPressedHook, which has an empty final body here; BackClickListener calls
     * this before deciding whether to finish.
     */
    public static void notifyBack(BaseActivity baseActivity) {
        baseActivity.onBackPressedHook();
    }

    /**
     * 设置TitleBar，主要是获取特定的属性View，设置对应属性
     */
    public final void initTitleBar() {
        // The bar's right container is optional; getRightView is called twice, once for the null
        // check and once for the view that is added, so an override that builds a new view on each
        // call ends up adding the second one.
        LinearLayout rightLayout = contentView.findViewById(ViewIds.base_activity_right);
        if (rightLayout != null && getRightView() != null) {
            rightLayout.addView(getRightView());
        }
        // title如果没有指定对应的Id，则不显示在Bar上
        TextView tvTitleBarTitle = contentView.findViewById(ViewIds.tv_titlebar_title);
        // The default title is the app name; an override returning "" is non-null, so it clears
        // the title text rather than leaving the layout's own text.
        if (tvTitleBarTitle != null && getTitleText() != null) { // 如果没有对应的title控件或者是null，则不显示标题
            tvTitleBarTitle.setText(getTitleText());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Set before super.onResume, on every resume, so the screen stays portrait even if
        // something else changed the orientation in between.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * The inflate passes a null parent, so the root's layout params are not applied;
     * setContentView(View) is a different overload, so there is no recursion. If the layout has no
     * back views, findViewById returns null, setText throws, and the catch lets the screen load
     * without a back handler.
     */
    @Override
    public void setContentView(int layoutResID) {
        // 使用指定的Layout生成视图内容View
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);

        initTitleBar();
        // 获取TiTleBar，设置返回按钮的点击事件
        try {
            TextView tvTitleBarBackTip = contentView.findViewById(ViewIds.tv_titlebar_back_tip);
            ImageView ivBack = contentView.findViewById(ViewIds.iv_titlebar_back);
            tvTitleBarBackTip.setText(getBackTipRes());
            ivBack.setOnClickListener(new BackClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bar上显示的返回提示语的资源id，继承的时候按需修改
     */
    public int getBackTipRes() {
        // The default back tip resource; subclasses return their own label.
        return StringIds.back;
    }

    public String getTitleText() {
        return getResources().getString(StringIds.app_name);
    }

    /**
     * Starts the given activity with no extras.
     */
    public void openActivity(Class activityClazz) {
        Intent intent = new Intent(this, activityClazz);
        startActivity(intent);
    }

    public final void onBackPressedHook() {
    }

    public View getRightView() {
        return null;
    }

    // 让子类决定（单击返回按钮后，是否finish）
    public boolean shouldSkipFinish() {
        return false;
    }

    /**
     * Titlebar上的返回按钮点击监听事件
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            notifyBack(BaseActivity.this);
            if (!shouldSkipFinish()) {
                finish();
            }
        }
    }
}
