/*
 * Guides the user through two setup steps: enabling this input method in system settings, then
 * choosing it in the input method picker. refreshStepButtons checks the current status when the
 * screen is created and each time the window regains focus, for example after returning from
 * settings or closing the picker. Once the input method is selected it opens HomeActivity and
 * finishes this screen. On one device brand it also asks for SD card permission if that is
 * missing.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.velvalia.hcicloudinput.R;

import unnamed.InputMethodStatusUtil;
import unnamed.PermissionHelper;
import unnamed.SdCardPermissionCallback;

/**
 * 输入法引导页面
 */
public class GuidActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = GuidActivity.class.getSimpleName();

    /**
     * 启用输入法
     */
    public Button openInputSettingsButton;
    /**
     * 选中输入法
     */
    public Button showInputPickerButton;

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        bindViews();
        bindClickListeners();
        // Refresh follows bindClickListeners because setOnClickListener makes a view clickable
        // again; refreshing afterwards lets setClickable(false) stay in effect.
        refreshStepButtons();
        requestSdCardPermissionOnVivo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshStepButtons();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setup_1:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
                break;

            case R.id.btn_setup_2:
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // getSystemService may return null, in which case the tap does nothing.
                if (imeManager != null) {
                    imeManager.showInputMethodPicker();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The empty body swallows the back key, so back does not close the guide.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 引导用户打开相关服务权限
     */
    public final void requestSdCardPermissionOnVivo() {
        // The permission request runs only when the check reports it missing, and its outcome goes
        // to SdCardPermissionCallback with this activity.
        if (isVivoDevice()) {
            if (!PermissionHelper.hasSdCardPermission(getApplicationContext())) {
                PermissionHelper.requestSdCardPermission(getApplicationContext(), new SdCardPermissionCallback(this));
            }
        }
    }

    /**
     * 根据条件更新两个步骤按钮的状态
     */
    public final void refreshStepButtons() {
        // Three states: already selected moves on to HomeActivity; enabled but not selected greys
        // out step 1 with its success text and activates step 2; neither activates step 1 and
        // greys out step 2.
        if (InputMethodStatusUtil.isImeSelected(getApplicationContext())) {
            openHomeActivity();
            finish();
        } else if (InputMethodStatusUtil.isImeEnabled(getApplicationContext())) {
            openInputSettingsButton.setClickable(false);
            openInputSettingsButton.setBackgroundResource(R.drawable.guid_disable_round_shape);
            openInputSettingsButton.setText(R.string.setting_guide_step1_success);
            showInputPickerButton.setBackgroundResource(R.drawable.guid_enable_round_shape);
            showInputPickerButton.setClickable(true);
        } else {
            openInputSettingsButton.setClickable(true);
            openInputSettingsButton.setBackgroundResource(R.drawable.guid_enable_round_shape);
            openInputSettingsButton.setText(R.string.setting_guide_step1);
            showInputPickerButton.setBackgroundResource(R.drawable.guid_disable_round_shape);
            showInputPickerButton.setClickable(false);
        }
    }

    /**
     * 设置按钮点击监听
     */
    public final void bindClickListeners() {
        openInputSettingsButton.setOnClickListener(this);
        showInputPickerButton.setOnClickListener(this);
    }

    /**
     * 获取按钮控件
     */
    public final void bindViews() {
        openInputSettingsButton = (Button) findViewById(R.id.btn_setup_1);
        showInputPickerButton = (Button) findViewById(R.id.btn_setup_2);
    }

    public boolean isVivoDevice() {
        // Matches the brand string without regard to case.
        return Build.BRAND.equalsIgnoreCase("vivo");
    }

    public final void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

}
