/*
 * Guide screen that copies the tip text to the clipboard and leads into QR scanning once camera
 * permission is held. onCreate reads whether the screen was opened from the keyboard, then wires
 * the copy, connect and back controls. checkCameraPermission either requests permission through a
 * callback or opens QrScanerActivity. Pressing back always finishes the screen and returns to the
 * keyboard first when the flag is set.
 */
package com.velvalia.multscreeninput.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;

import unnamed.ActivityClickListener;
import unnamed.ConnectClickListener;
import unnamed.GuideFinishClickListener;
import unnamed.MultiInputLayoutIds;
import unnamed.PermissionHelper;
import unnamed.PermissionRequestCallback;
import unnamed.ViewIds;

public class MultiInputGuideActivity extends MyBaseActivity {
    
    public TextView copyTextView;
    public TextView tipsView;
    public Button connectButton;
    public ImageButton backButton;
    
    public boolean fromKeyboard;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MultiInputLayoutIds.activity_mult_input_guide);
        // The flag is read before the views are wired, so it is set before any click can arrive.
        readFromIntent();
        initViews();
    }
    
    public final void readFromIntent() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        fromKeyboard = intent.getBooleanExtra("key_from_keyboard", false);
    }
    
    public final void initViews() {
        copyTextView = findViewById(ViewIds.btn_multi_guide_copy);
        connectButton = findViewById(ViewIds.btn_multi_scan_connect);
        tipsView = findViewById(ViewIds.tv_tips_2);
        
        copyTextView.setOnClickListener(new ActivityClickListener(this));
        backButton = findViewById(ViewIds.btn_multi_guide_back);
        
        connectButton.setOnClickListener(new ConnectClickListener(this));
        backButton.setOnClickListener(new GuideFinishClickListener(this));
    }
    
    public final void openQrScanner() {
        Intent intent = new Intent();
        intent.setClass(this, QrScanerActivity.class);
        startActivity(intent);
    }
    
    public final void copyText() {
        CharSequence text = tipsView.getText();
        // The system clipboard service may be null. In that case nothing is copied and no toast is
        // shown.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The success toast is shown just before the clip is set.
            ToastUtils.show("复制成功");
            ClipData clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);
        }
    }
    
    @Override
    public void onBackPressed() {
        // finish is called in both branches instead of the default back handling; returnToKeyboard
        // only runs first when fromKeyboard is set.
        if (fromKeyboard) {
            returnToKeyboard();
        }
        finish();
    }
    
    public final void checkCameraPermission() {
        //检测权限
        if (!PermissionHelper.hasCameraPermission(this)) {
            Log.d("OcrMgr", "缺少摄像机权限，请按提示授予权限");
            // A new callback is created for each request and handles the user's answer.
            PermissionRequestCallback callback = new PermissionRequestCallback(this);
            PermissionHelper.requestCameraPermission(this, callback);
        } else {
            // With permission already granted, the scanner opens at once.
            openQrScanner();
        }
    }
    
    
    /**
     * Static bridges that let the click listeners reach the copy, flag and keyboard-return
     * members.
     */
    public static void triggerCopy(MultiInputGuideActivity a) { a.copyText(); }
    public static boolean isFromKeyboard(MultiInputGuideActivity a) { return a.fromKeyboard; }
    public static void triggerBackHandler(MultiInputGuideActivity a) { a.returnToKeyboard(); }
}
