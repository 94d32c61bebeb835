/*
 * QR scanning screen that drives a camera CaptureView, puts the shared OcrRecognizer in QR-code
 * mode and animates a scan bar over the scan area. Recognized results arrive through the
 * registered listener. connectToServer creates and connects an InputSession, and openMultiInput
 * replaces this screen with MultiInputActivity. onPause and onResume pair camera stop/start,
 * listener removal/registration and the animation. The ready flag skips the capture restart on the
 * first resume.
 */
package com.velvalia.multscreeninput.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hciocrcapture.view.CaptureView;
import com.velvalia.multscreeninput.view.QrViewfinderView;

import unnamed.CaptureCallback;
import unnamed.InputSession;
import unnamed.MultiInputLayoutIds;
import unnamed.PermissionFailureCallback;
import unnamed.PermissionHelper;
import unnamed.QrScanCloseListener;
import unnamed.RecognitionMode;
import unnamed.ScanResultListener;
import unnamed.SessionEventListener;
import unnamed.OcrRecognizer;
import unnamed.ViewIds;

public class QrScanerActivity extends AppCompatActivity {
    public static final String TAG = QrScanerActivity.class.getSimpleName();
    
    public ImageButton backButton;
    
    public QrViewfinderView viewfinderView;
    public ImageView scannerBar;
    public RelativeLayout scanAreaLayout;
    
    public ObjectAnimator scanAnimator = null;
    
    public OcrRecognizer scanManager;
    
    public CaptureView captureView;
    
    /**
     * Both listeners are kept in fields so that the same objects can later be removed from the
     * recognizer and the session.
     */
    public OcrRecognizer.RecognizeListener scanCallback = new ScanResultListener(this);
    public InputSession.InputSessionListener sessionListener = new SessionEventListener(this);
    
    /**
     * Null until connectToServer runs, so attach and detach do nothing before that.
     */
    public InputSession inputSession;
    
    /**
     * True until the first pause. While it is true, onResume skips the capture restart and the
     * scan animation (the camera has only just been opened).
     */
    public boolean ready = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MultiInputLayoutIds.activity_qr_scaner);
        initViews();
        initScanner();
    }
    
    @Override
    public void onPause() {
        // Stops the camera and removes listeners before the superclass pause, so no results arrive
        // while paused.
        captureView.stopCamera();
        unregisterScanCallback();
        detachSessionListener();
        stopScanAnimation();
        // Cleared so that the next resume restarts capture and the animation.
        ready = false;
        super.onPause();
    }
    
    @Override
    public void onResume() {
        // The camera starts on every resume; the restart and animation happen only after a pause.
        super.onResume();
        //初始化相机
        captureView.startCamera();
        //启动识别器
        if (!ready) {
            //重启初始化识别器
            captureView.restart();
            //扫描动画
            startScanAnimation();
        }
        //加入会话监听
        attachSessionListener();
        // 结果回调
        registerScanCallback();
    }
    
    /**
     * 设置扫码回调
     */
    public final void registerScanCallback() {
        // 设置监听接口
        OcrRecognizer manager = OcrRecognizer.getInstance();
        // Registers on the instance from getInstance; unregisterScanCallback removes the same
        // listener object.
        manager.addListener(scanCallback);
    }
    
    /**
     * 加入会话事件监听
     */
    public final void attachSessionListener() {
        if (null != inputSession) {
            inputSession.addSessionListener(sessionListener);
        }
    }
    
    /**
     * 检查相机权限
     */
    public final boolean checkCameraPermission() {
        // Returns false after issuing a request; the outcome is handled by
        // PermissionFailureCallback.
        if (!PermissionHelper.hasCameraPermission(this)) {
            PermissionHelper.requestCameraPermission(this,
                    new PermissionFailureCallback(this));
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 属性初始化
     */
    public final void initScanner() {
        scanManager = OcrRecognizer.getInstance();
        // Switches the recognizer to QR-code recognition.
        scanManager.setConfig(RecognitionMode.QRCode);
    }
    
    public final void initViews() {
        scannerBar = findViewById(ViewIds.scanner_bar);
        
        captureView = findViewById(ViewIds.qr_camera);
        backButton = findViewById(ViewIds.btn_qr_back);
        
        viewfinderView = findViewById(ViewIds.viewfinder_qr_view);
        scanAreaLayout = findViewById(ViewIds.rl_qr_scan_area);
        
        captureView.setCaptureCallback(new CaptureCallback(this));
        backButton.setOnClickListener(new QrScanCloseListener(this));
    }
    
    //设置扫码动画
    public final void startScanAnimation() {
        // Built only when absent. The bar moves linearly from one bar-height above the area to the
        // area's height, for example from -20 to 600 for a 20 px bar and a 600 px area, every 2000
        // ms without end.
        if (scanAnimator == null) {
            scanAnimator = ObjectAnimator.ofFloat(scannerBar, View.TRANSLATION_Y,
                    -scannerBar.getHeight(), scanAreaLayout.getHeight());
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.setDuration(2000);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.start();
        }
    }
    
    public void stopScanAnimation() {
        // Clearing the field after cancelling lets startScanAnimation build a fresh animator with
        // current heights.
        if (scanAnimator != null && scanAnimator.isStarted()) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }
    
    /**
     * 连接服务器
     */
    public final void connectToServer(String sessionId) {
        // Each call makes a new session. The listener is added here because attachSessionListener
        // in onResume ran while inputSession was still null.
        inputSession = InputSession.create();
        inputSession.addSessionListener(sessionListener);
        String relayUrl = getString(R.string.multi_input_relay_url);
        // An empty relay resource falls back to the fixed address.
        inputSession.setServerUrl(relayUrl.isEmpty() ? "wss://speech-relay.example/" : relayUrl);
        
        /**开始连接后台服务*/
        inputSession.connect(sessionId, "");
    }
    
    public final void openMultiInput(final String name) {
        // Finishes before launching so that the scanner leaves the back stack; MultiInputActivity
        // reads the "name" extra in initFromIntent.
        finish();
        Intent intent = new Intent();
        intent.setClass(this, MultiInputActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }
    
    public final void detachSessionListener() {
        if (null != inputSession) {
            inputSession.removeSessionListener(sessionListener);
        }
    }
    
    /**
     * 取消二维码扫描回调注册 */
    public final void unregisterScanCallback() {
        // 反注册
        OcrRecognizer manager = OcrRecognizer.getInstance();
        // Removes the exact listener object added in registerScanCallback.
        manager.removeListener(scanCallback);
    }
    
    /**
     * Exposes the log tag to helper classes.
     */
    public static String getLogTag() { return TAG; }
}
