/*
 * Shows speech-recognition text from the recorder view and forwards it over the InputSession that
 * InputSession.getCurrent() returns, alongside exit confirmation, disconnect handling and a
 * delayed session timeout. onCreate wires the views before reading the intent. onStart starts the
 * recorder and adds the session listener, and onStop reverses both. onDestroy disconnects,
 * releases the recorder and cancels any timer. Helper classes reach the shared state (text
 * builders, sessionActive, views) through the static accessors at the end. handleCommand either
 * resumes recognition or offers a reconnect dialog.
 */
package com.velvalia.multscreeninput.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalia.hcicloudinput.MyBaseActivity;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.multscreeninput.bean.CommandBean;
import com.velvalia.voiceview.ASRRecorderView;

import java.util.Timer;

import unnamed.DisconnectCancelListener;
import unnamed.ExitCancelListener;
import unnamed.InputSession;
import unnamed.MultiInputLayoutIds;
import unnamed.MultiInputClickListener;
import unnamed.MultiInputController;
import unnamed.MultiInputDialogClickListener;
import unnamed.MultiInputDismissListener;
import unnamed.MultiInputListener;
import unnamed.SessionTimeoutTask;
import unnamed.ShowDisconnectDialogTask;
import unnamed.UiRefreshTask;
import unnamed.ViewIds;

public class MultiInputActivity extends MyBaseActivity {
    public static final String TAG = MultiInputActivity.class.getSimpleName();
    
    public String userName;
    public ASRRecorderView recorder;
    public ImageButton backButton;
    public TextView connectStatusView;
    public TextView resultView;
    public ScrollView scrollView;
    
    public Timer timer;
    
    public InputSession inputSession;
    public boolean sessionActive;
    /**
     * Created once per activity, so the instance that attachListener adds is the same one that
     * detachListener removes.
     */
    public InputSession.InputSessionListener sessionListener = new MultiInputListener(this);
    
    public StringBuilder partialBuilder = new StringBuilder();
    /**
     * Accumulated result text; appendNewline copies it into resultView.
     */
    public StringBuilder resultBuilder = new StringBuilder();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById, and the recorder must exist
        // before onStart uses it.
        setContentView(MultiInputLayoutIds.activity_multi_input);
        initViews();
        initFromIntent();
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only when a session was obtained, and marks the session inactive.
        if (null != inputSession) {
            inputSession.disconnect();
            sessionActive = false;
        }
        // The recorder is finished before it is released; it is non-null because initViews ran in
        // onCreate.
        recorder.finish();
        recorder.release();
        
        // A timer exists only if scheduleSessionTimeout ran. Cancelling it drops a pending timeout
        // task so that it cannot fire after destruction.
        if (null != timer) {
            timer.cancel();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit confirmation instead of closing the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 页面已经打开. 再次收到新的链接信息
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initFromIntent read the new extras rather than the
        // ones from the original launch.
        setIntent(intent);
        initFromIntent();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which detaches the listener and finishes the recorder.
        recorder.start();
        attachListener();
    }
    
   
    @Override
    public void onStop() {
        super.onStop();
        detachListener();
        recorder.finish();
    }
    
    /**
     * 加入会话事件监听
     */
    public final void attachListener() {
        if (null != inputSession) {
            inputSession.addSessionListener(sessionListener);
        }
    }
    
    /**
     * 读取连接名称
     */
    public final void initFromIntent() {
        Log.d(TAG, "initInfo: ");
        Intent intent = getIntent();
        //读取数据
        userName = intent.getStringExtra("name");
        // The scan screen hands over the session it connected.
        inputSession = InputSession.getCurrent();
        // Set to true even when getCurrent returns null, so sessionActive does not prove that a
        // session exists.
        sessionActive = true;
    }
    
    public final void initViews() {
        connectStatusView = findViewById(ViewIds.tv_input_connect_status);
        scrollView = findViewById(ViewIds.scroll_result);
    
        resultView = findViewById(ViewIds.tv_input_result);
        // Lets the result text scroll inside its own view.
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
        backButton = findViewById(ViewIds.btn_input_back);
        recorder = findViewById(ViewIds.asr_view_recorder);
        recorder.initialize();
        recorder.setListener(new MultiInputController(this));
        //关闭页面操作
        backButton.setOnClickListener(new MultiInputClickListener(this));
    }
    
    public final void refreshUi() {
        // Posting to the UI thread lets callers on other threads request a refresh.
        runOnUiThread(new UiRefreshTask(this));
    }
    
    
    public final void appendNewline() {
        // Text shorter than five characters gets no line break. For example, "abcd" (length 4)
        // returns here, while a fifth character lets the check continue.
        if(resultBuilder.length() < 5){
            return;
        }
        char last = resultBuilder.charAt(resultBuilder.length()-1);
        // Skips when the text already ends in a newline or a full-width comma, which avoids
        // doubled breaks.
        if('\n' == last
            || '，' == last){
            return;
        }
        resultBuilder.append('\n');
        // The local text gets a real newline, but the session receives the four-character escaped
        // text backslash-n-backslash-r, with the second argument set to true.
        sendText("\\n\\r", true);
        resultView.setText(resultBuilder.toString());
    }
    
    
    public final void detachListener(){
        if (null != inputSession) {
            inputSession.removeSessionListener(sessionListener);
        }
    }
    
    /**
     * 确认退出
     */
    public final void confirmExit() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultiInputActivity.this);
        // Not cancelable, so only the two buttons can close the dialog.
        dialogBuilder.setMessage("退出不保存记录，确认退出吗？")
                .setPositiveButton("退出", new MultiInputDialogClickListener(this))
                .setNegativeButton("取消", new ExitCancelListener(this))
                .setCancelable(false)
                .show();
    }
    
    public final void showDisconnectDialog() {
        Log.d(TAG, "handleDisConnect: ");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MultiInputActivity.this);
        dialogBuilder.setMessage("连接中断，是否重新连接");
        dialogBuilder.setPositiveButton("重连", new MultiInputDismissListener(this));
        dialogBuilder.setNegativeButton("取消", new DisconnectCancelListener(this));
        dialogBuilder.setCancelable(false);
        // The builder is assembled on the calling thread, and only the show step is posted to the
        // UI thread.
        runOnUiThread(new ShowDisconnectDialogTask(this, dialogBuilder));
        
    }
    
    /**
     * 检测到会话超时, 5分钟后触发会话关闭
     */
    public final void scheduleSessionTimeout() {
        ToastUtils.show("系统检测到会话超时, 将于5分钟后关闭");
        // Created lazily and reused. Each call schedules another task, so repeated detections
        // queue several timeouts.
        if (null == timer) {
            timer = new Timer();
        }
        
        // The task runs after 5 * 60 * 1000 = 300000 ms.
        SessionTimeoutTask task = new SessionTimeoutTask(this);
        
        // 延迟 5分钟之前关闭任务
        timer.schedule(task, 5 * 60 * 1000);
    }
    
    /**
     * 关闭页面
     */
    public final void finishActivity() {
        finish();
    }
    
    /**
     * 发送文字
     */
    public final boolean sendText(final String text, final boolean partial) {
        // Without a session nothing is sent and false is returned; otherwise the session's own
        // result is passed back.
        if (null != inputSession) {
            return inputSession.sendText(text, partial);
        }
        return false;
    }
    
    public final void handleCommand(final CommandBean commandBean) {
        // The peer counts as online only with no error and an online count of at least 2. For
        // example, online = 1 takes the disconnect path and shows a toast and the reconnect
        // dialog.
        boolean clientOnline = commandBean.error == null && commandBean.online >= 2;
        if (clientOnline) {
            sessionActive = true;
            refreshUi();
            recorder.resumeRecognition();
        } else {
            ToastUtils.show(commandBean.error);
            showDisconnectDialog();
        }
    }
    
    /**
     * Static bridges for helper classes. triggerFinish, triggerSessionTimeout and
     * handleCommandStatic post their work onto the UI thread.
     */
    public static void triggerConfirmExit(MultiInputActivity a) { a.confirmExit(); }
    public static StringBuilder getPartialBuilder(MultiInputActivity a) { return a.partialBuilder; }
    public static StringBuilder getResultBuilder(MultiInputActivity a) { return a.resultBuilder; }
    public static boolean triggerSendText(MultiInputActivity a, String text, boolean isFinal) { return a.sendText(text, isFinal); }
    public static TextView getResultView(MultiInputActivity a) { return a.resultView; }
    public static ScrollView getScrollView(MultiInputActivity a) { return a.scrollView; }
    public static void setSessionActive(MultiInputActivity a, boolean active) { a.sessionActive = active; }
    public static boolean isSessionActive(MultiInputActivity a) { return a.sessionActive; }
    public static void triggerRefreshUi(MultiInputActivity a) { a.refreshUi(); }
    public static void triggerDisconnectDialog(MultiInputActivity a) { a.showDisconnectDialog(); }
    public static void triggerAppendNewline(MultiInputActivity a) { a.appendNewline(); }
    public static InputSession getSession(MultiInputActivity a) { return a.inputSession; }
    public static ASRRecorderView getRecorder(MultiInputActivity a) { return a.recorder; }
    public static String getUserName(MultiInputActivity a) { return a.userName; }
    public static void triggerFinish(MultiInputActivity a) { a.runOnUiThread(a::finishActivity); }
    public static void triggerSessionTimeout(MultiInputActivity a) { a.runOnUiThread(a::scheduleSessionTimeout); }
    public static void handleCommandStatic(MultiInputActivity a, CommandBean cmd) { a.runOnUiThread(() -> a.handleCommand(cmd)); }
}
