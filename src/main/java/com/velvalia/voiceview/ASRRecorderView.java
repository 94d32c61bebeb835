/*
 * Hosts a start/pause button, a done button and a wave progress view for speech recognition
 * through AsrManager, and reports events to an InputEventListener. initialize must run before any
 * other use, because it inflates the views, creates the main-looper handler and the recognition
 * callback, and initializes VoiceFocusManager. The start/pause button's content description
 * doubles as the state flag. startRecognition switches it to the pause value after checking
 * permission and network, requesting focus and starting the session; resetToStartState switches it
 * back and stops recording. Recognition callbacks and MainThreadHandler reach the view through the
 * static accessor methods.
 */
package com.velvalia.voiceview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.VoiceFocusManager;
import com.velvalia.hcicloudinput.common.SimpleCommonCallBack;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.voiceview.view.RecognitionProgressView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AsrListener;
import unnamed.AsrManager;
import unnamed.ColorRes;
import unnamed.DrawableRes2;
import unnamed.IdRes;
import unnamed.InputEventListener;
import unnamed.LayoutRes;
import unnamed.PermissionCallback2;
import unnamed.PermissionHelper;
import unnamed.ResourceStrings;
import unnamed.VoiceRecorderView;
import unnamed.ViewRecognitionCallback;

public class ASRRecorderView extends RelativeLayout implements VoiceRecorderView {
    public final static String TAG = ASRRecorderView.class.getName();

    public ImageButton startPauseButton;
    public ImageButton doneButton;
    public RecognitionProgressView progressView;

    public Context context;

    public AsrListener recognizeListener;
    /**
     * Guards beginSpeaking and endSpeaking so the wave view gets a single start and a single end
     * per session.
     */
    public boolean isSpeaking = false;
    public Handler handler;
    /**
     * TreeMap keeps entries ordered by their integer key; within this class the map is only
     * cleared and tested for emptiness, and getRecognizedTexts exposes it.
     */
    public Map<Integer, String> recognizedTexts = new TreeMap<Integer, String>();
    /**
     * Exposed only through getTimestamps; nothing in this class adds to it.
     */
    public List<Long> timestamps = new ArrayList<Long>();

    // 当前监听器状态
    public int state = -1;
    public InputEventListener listener;
    public AsrManager speechSession;

    public ASRRecorderView(Context context) {
        this(context, null);
    }

    public ASRRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASRRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
     }

    /**
     * These static accessors give code that holds a view reference, such as MainThreadHandler,
     * access to the view's fields and methods.
     */
    public static Context getContext(ASRRecorderView recorderView) {
        return recorderView.context;
    }

    public static Handler getHandler(ASRRecorderView recorderView) {
        return recorderView.handler;
    }

    public static List getTimestamps(ASRRecorderView recorderView){
        return recorderView.timestamps;
    }

    public static Map getRecognizedTexts(ASRRecorderView recorderView) {
        return recorderView.recognizedTexts;
    }

    public static boolean isRecognizedTextEmptyOf(ASRRecorderView recorderView) {
        return recorderView.isRecognizedTextEmpty();
    }

    public static void clearResults(ASRRecorderView recorderView) {
        recorderView.clearRecognizedTexts();
    }

    public static InputEventListener getListener(ASRRecorderView recorderView) {
        return recorderView.listener;
    }

    public static void cancelListenerOf(ASRRecorderView recorderView) {
        recorderView.cancelListener();
    }

    public static void notifyError(ASRRecorderView recorderView, String description, int errorCode) {
        recorderView.handleError(description, errorCode);
    }

    public static void updateVolumeOf(ASRRecorderView recorderView, int volume) {
        recorderView.updateVolume(volume);
    }

    public static void reportErrorOf(ASRRecorderView recorderView, int errorCode) {
        recorderView.reportError(errorCode);
    }

    public static void commitTextOf(ASRRecorderView recorderView, String recognizedText) {
        recorderView.commitRecognizedText(recognizedText);
    }

     // 初始化
    @Override
    public void initialize(){
        // initViews runs first because the click handlers, setupWaveView and later calls all need
        // the views it looks up.
        initViews();
        initHandler();
        createRecognizeListener();
        VoiceFocusManager.getInstance().init(context);
    }

    public final void initViews(){
        View.inflate(context, LayoutRes.asr_recoder_view, this);

        progressView = findViewById(IdRes.voice_wave);
        startPauseButton = findViewById(IdRes.btn_speak_start_pause);
        doneButton = findViewById(IdRes.btn_speak_done);

        // 开始/暂停按钮
        startPauseButton.setOnClickListener(view -> {
            // A description equal to the value resetToStartState writes means recognition is idle,
            // so the click starts it; any other value means it is running, so the click pauses it.
            if (startPauseButton.getContentDescription().equals("\u5f00\u59cb")) {
                startRecognition(result -> {
                    if(listener != null){
                        listener.onResume();
                    }
                });
            } else {
                resetToStartState(result -> {
                    if(listener != null){
                        listener.onPause();
                    }
                });
            }
        });

        // 完成操作
        doneButton.setOnClickListener(view -> {
            resetToStartState(result -> {
                if(listener != null){
                    listener.onDone();
                }
            });
        });

        // 38 bars with a maximum bar height of 96 dp.
        setupWaveView(38, 96);
    }

    public final void initHandler(){
        // Bound to the main looper so queued messages and posted volume updates run on the UI
        // thread.
        handler = new MainThreadHandler(this, context);
    }

    public final void createRecognizeListener(){
        recognizeListener = new ViewRecognitionCallback(this);
    }

    // 重置到初始状态
    public final void resetToStartState(@Nullable SimpleCommonCallBack callBack){
        // This description is the state flag read by the click handler, pauseRecognition and
        // resumeRecognition.
        startPauseButton.setContentDescription("\u5f00\u59cb");
        startPauseButton.setImageResource(DrawableRes2.btn_continue_selector);
        stopRecording();
        VoiceFocusManager.getInstance().abandonFocus();
        // The callback runs only after recording has stopped and focus has been abandoned.
        callBack.onResult(null);
    }

    /**
     * 开始识别
     */
    public final void startRecognition(@Nullable SimpleCommonCallBack callBack){
        // When permission is missing, a request is made with PermissionCallback2 and this start
        // attempt ends; nothing here retries it.
        if (!checkRecordPermission()){
            return;
        }

        // Without a connected network a toast is shown and the method returns before requesting
        // focus or starting a session.
        if (!isNetworkAvailable(context)){
            ToastUtils.show(ResourceStrings.network_error_please_check);
            return;
        }

        VoiceFocusManager.getInstance().requestFocus();
        startSession();
        // The button shows pause as soon as startSession returns; beginSpeaking runs later, inside
        // prepareAndStart's callback.
        startPauseButton.setContentDescription("\u6682\u505c");
        startPauseButton.setImageResource(DrawableRes2.btn_pause_selector);
        callBack.onResult(null);
    }

    public void pauseRecognition() {
        // 只有当前是开始状态的时候才触发暂停操作
        post(() -> {
            if(startPauseButton.getContentDescription().equals("\u6682\u505c")){
                resetToStartState(result -> {
                    if(listener != null){
                        listener.onPause();
                    }
                });
            }
        });
    }

    public void resumeRecognition(){
        post(() -> {
            // 只有当前是暂停状态的时候才触发开始操作
            if(startPauseButton.getContentDescription().equals("\u5f00\u59cb")){
                startRecognition(result -> {
                    if(listener != null){
                        listener.onResume();
                    }
                });
            }
        });
    }

    // Used by the multi-screen input screen for the relay's pause/continue commands.
    public void pause() {
        pauseRecognition();
    }

    public void resume() {
        resumeRecognition();
    }

    public void reset() {
        // Only clears the stored texts; recording and the button state are left as they are.
        clearRecognizedTexts();
    }

    public void start() {
        startRecognition(result -> {
            if (listener != null) {
                listener.onStart();
            }
        });
    }

    /**
     * 开始识别会话（回调真正开始的状态）
     */
    public final void startSession() {
        speechSession = AsrManager.getInstance();
        speechSession.setRecognizeListener(recognizeListener);
        speechSession.setModelIndex(0);
        // Recognition starts only after preparation completes, and continuous mode is switched on
        // before startRecognition is called.
        speechSession.prepareAndStart(result -> {
            speechSession.setRecogContinue(true);
            speechSession.startRecognition();
            // 立即开始说话
            beginSpeaking();
        });
    }

    /**
     * 录音真正开始
     */
    public final void beginSpeaking(){
        // Repeated calls are no-ops while the speaking state is already set.
        if(isSpeaking){
            return;
        }
        // 启动声音捕捉
        progressView.setVisibility(VISIBLE);
        progressView.onBeginningOfSpeech();
        isSpeaking = true;
    }

    /**
     * 关闭识别
     */
    @Override
    public void finish() {
        // finish stops recording but does not reset the button, so its description keeps whichever
        // value it had.
        stopSession(false);
        if (listener != null) {
            listener.onFinish();
        }
        VoiceFocusManager.getInstance().abandonFocus();
    }

    // 停止录音并结束说话状态
    public final void stopSession(boolean cancel){
        // stopRecorder is called only after some session has been started; endSpeaking runs either
        // way.
        if (speechSession != null) {
            speechSession.stopRecorder();
        }

        endSpeaking();
    }

    // 停止 SDK 录音
    public final void stopRecording(){
        stopSession(false);
    }

    /**
     * 录音真正结束
     */
    public final void endSpeaking(){
        if(isSpeaking){
            progressView.onEndOfSpeech();
            isSpeaking = false;
        }
    }

    public final void cancelListener() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void clearRecognizedTexts() {
        recognizedTexts.clear();
    }

    public final boolean isRecognizedTextEmpty() {
        return recognizedTexts.isEmpty();
    }

    // 向外抛出当前按钮监听器
    public void setListener(InputEventListener listener) {
        this.listener = listener;
    }

    public final void setupWaveView(int bars, int height) {
        Context context = this.getContext();
        // The colour is read from resources each time the wave view is set up.
        int colorBlue = context.getResources().getColor(ColorRes.wave_color_blue);

        progressView.setBarsCount(bars);
        progressView.setSingleColor(colorBlue);
        progressView.setCircleRadiusInDp(1.5f);
        progressView.setSpacingInDp(5);
        progressView.setIdleStateAmplitudeInDp(1);
        progressView.setRotationRadiusInDp(10);
        progressView.setBarMaxHeightInDp(height);
        progressView.applySettings();
    }

    /**
     * 更新音量幅度
     */
    public final void updateVolume(final int volume) {
        // The volume is scaled down by 1.8 before reaching the wave view; for example, 90 becomes
        // 50.0. Posting through the handler moves the update onto the main looper.
        handler.post(() -> progressView.onRmsChanged(volume/1.8f));
    }

    /**
     * 提交录音文字
     */
    public final void commitRecognizedText(String result) {
        if (listener != null) {
            listener.onCommitText(result);
        }
        Log.d(TAG,"commitRecodingStr: "+result);
    }

    /**
     * 上报错误码
     */
    public final void reportError( int errorCode){
        if (listener != null) {
            listener.onErrorCode(errorCode);
        }
        Log.d(TAG, "onError: " + errorCode);
    }

    /**
     * 显示上报的错误信息
     */
    public final void handleError(String description, int errorCode) {
        if (listener != null) {
            listener.onError(description);
        }
        // 如果是网络出错则提示网络配置错误，其他按普通错误处理
        if(errorCode == 8){
            ToastUtils.show(ResourceStrings.network_error_please_check);
        } else {
            ToastUtils.show(ResourceStrings.network_error);
        }
        pauseRecognition();

        Log.d(TAG, "onError: " + description);
    }

    public final boolean checkRecordPermission() {
        if (!PermissionHelper.hasPermission(context)) {
            PermissionHelper.requestPermission(context, new PermissionCallback2(this));
            return false;
        }
        return true;
    }

    /**
     * 检测网络是否可用
     * @return true is available
     */
    public final boolean isNetworkAvailable(final Context context) {
        // Returns true only when an active network exists, reports connected, and has state
        // CONNECTED; a null manager or no active network gives false.
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // Drops all queued messages and runnables so none reach the view after release; the
        // handler is then cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        VoiceFocusManager.getInstance().release();
    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep the view alive.
     */
    private static class MainThreadHandler extends Handler {
        public WeakReference<ASRRecorderView> viewRef = null;

        public MainThreadHandler(ASRRecorderView recorderView, Context context) {
            super(context.getMainLooper());

            viewRef = new WeakReference<ASRRecorderView>(recorderView);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view may have been collected while the message was queued.
            if (viewRef.get() == null) {
                return;
            }
            // what 6 reports arg1 as an error code, 111 shows an error from obj's text and arg1, 4
            // commits obj's text, and 5 cancels; other values are ignored. For 111 and 4, obj must
            // be non-null because toString is called on it.
            switch (msg.what) {
                case 6: { // 上报错误码
                    ASRRecorderView.reportErrorOf(viewRef.get(), msg.arg1);
                    break;
                }

                case 111: { // 出现错误
                    ASRRecorderView.notifyError(viewRef.get(), msg.obj.toString(), msg.arg1);
                    break;
                }
                case 4: { // 识别结果
                    ASRRecorderView.commitTextOf(viewRef.get(), msg.obj.toString());
                    break;
                }

                case 5: { // 识别取消
                    ASRRecorderView.cancelListenerOf(viewRef.get());
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
