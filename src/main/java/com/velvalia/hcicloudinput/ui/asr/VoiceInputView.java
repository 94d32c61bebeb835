/*
 * Drives a voice input panel: it starts the shared AsrManager recognizer and turns its recorder,
 * audio, partial, final and error callbacks into status text, a wave animation and calls on the
 * VoiceActionListener. Most callbacks post runnables or send numbered messages to a main-looper
 * handler, so their view changes run on the UI thread; message 4 carries display text, 111 an
 * error, and 42 and 43 close paths. Recognized text is processed with the segment map, then
 * reshaped by punctuation rules that use lastPunctuation and the text before the cursor. Flags
 * such as needRestart, restartPending and finishPending decide whether a tap, a final result or a
 * close restarts recognition, hides the view or leaves a retry hint. The listener, the IME and
 * anchorView must be assigned before recognition starts or a dialog opens.
 */
package com.velvalia.hcicloudinput.ui.asr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.VoiceFocusManager;
import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.voiceview.view.RecognitionProgressView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AsrState;
import unnamed.AsrTextUtils;
import unnamed.AsrListener;
import unnamed.AsrManager;
import unnamed.ConfigHolder;
import unnamed.EndpointRunnable;
import unnamed.FeedbackManager;
import unnamed.FinishRecogRunnable;
import unnamed.Logger;
import unnamed.NoResultRunnable;
import unnamed.OptionCancelListener;
import unnamed.OptionKeyListener;
import unnamed.OptionSelectListener;
import unnamed.PunctuationClickListener;
import unnamed.RecorderEvent;
import unnamed.RestartRunnable;
import unnamed.SettingClickListener;
import unnamed.SettingKeyListener;
import unnamed.SettingOkListener;
import unnamed.VoiceTipHelper;

/**
 * 自定义语音view
 */

public class VoiceInputView extends RelativeLayout implements View.OnClickListener, AsrListener, AsrConst {

    public static final String TAG = VoiceInputView.class.getSimpleName();
    public HciCloudIME ime;

    ///////////////////ui相关
    public AsrManager recognizer;

    public Button optionButton;

    ////////////////内部变量
    public Context context;
    public PopupWindow popupWindow;
    public View popupView;
    public VoiceInputView contentView;
    public ImageButton closeButton;
    public TextView restartText;

    public TextView statusText;
    public RecognitionProgressView progressView;

    public VoiceActionListener listener;

    public String[] optionItems;
    public String[] recogTitles;

    public RelativeLayout rootLayout;

    // 锚定的父view
    public View anchorView;

    /**
     * Segment results keyed by integer, kept in ascending key order by the TreeMap; passed to
     * AsrTextUtils.process with each result and cleared whenever a session ends or the view
     * closes.
     */
    public Map<Integer, String> pendingResults = new TreeMap<>();// 存储分段识别结果

    public boolean speechStarted = false; // 录音动画已开始

    /**
     * Set true once the recognizer's prepare callback runs and false after a long-text segment
     * ends; while false, punctuation mode 1 always prefixes lastPunctuation.
     */
    public boolean recogStarted;

    public AlertDialog.Builder dialogBuilder;
    public Dialog dialog;
    /**
     * Selected recognition model, used as an index into recogTitles and optionItems; only index 0
     * gets punctuation processing.
     */
    public int currentRecogIndex = 0;
    /**
     * When true, continuous recognition is off, a final result only clears state and notifies the
     * listener, and a network error closes the popup a second later.
     */
    public boolean singleShot = false;

    public boolean isPopupShown = false;

    /**
     * Set by showNetError and showNoSpeechHint; the next blank-area tap clears it and calls
     * startRecog instead of stopping the recorder.
     */
    public boolean needRestart = false;// 点击空白区域时是否重新开始识别
    /**
     * Set by a blank-area tap while recognizing; a long-text final result then posts
     * RestartRunnable, and startRecog's callback clears it.
     */
    public boolean restartPending = false; // 延迟重启标志
    /**
     * Set by stopAndFinish; closeVoiceView consumes it to show the retry hint instead of hiding
     * the view, and restartRecog clears it.
     */
    public boolean finishPending = false; // 因打开选项或设置对话框而结束识别

    /**
     * Prefixed to the next segment in punctuation mode 1; taken from the last character of each
     * final result, falling back to the comma, and reset to the comma on close.
     */
    public String lastPunctuation = CHINESE_DOBE; // 最后一个标点符号

    /**
     * Once true, checkEndpoint is no longer called for partial results, and onSpeechBegin shows
     * the native tip.
     */
    public boolean endpointDetected = false; // 是否已检测到有效端点

    /**
     * Snapshot of the stored punctuation setting taken when recognition starts; 2 turns
     * punctuation into spaces, 1 moves a trailing mark to the front.
     */
    public int punctuationMode;

    /**
     * Text before the cursor, read from the IME when recognition starts; hasValidText checks it to
     * decide whether mode 1 prefixes lastPunctuation.
     */
    public String recogText;

    /**
     * Main-looper MessageHandler; recognizer callbacks route UI work through it, and
     * closeVoiceView and onResult clear its whole queue.
     */
    public Handler handler;

    /**
     * Height from the last measure pass, or 0 unless the height spec was EXACTLY.
     */
    public int measuredHeight;

    public VoiceInputView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout, click listeners and handler exist as soon as the
     * view is built.
     */
    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    /**
     * 界面的实例化
     */
    public final void initViews() {
        // Inflating with this as root attaches the layout to this view and returns this, so
        // contentView is the same object and the cast holds.
        contentView = (VoiceInputView) LayoutInflater.from(context).inflate(R.layout.voice_view, this);
        closeButton = (ImageButton) contentView.findViewById(R.id.btn_speak_close);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rlroot);
        restartText = (TextView) contentView.findViewById(R.id.tv_click_restart);
        statusText = (TextView) contentView.findViewById(R.id.tv_voice_msg);
        progressView = (RecognitionProgressView) contentView.findViewById(R.id.voice_wave);
        optionButton = (Button) findViewById(R.id.btn_speak_option);
        // settingButton is declared further down the class; it is looked up here so its click
        // listener can be set below.
        settingButton = (ImageButton) findViewById(R.id.btn_speak_setting);

        initHandler();


        rootLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // The popup holds voice_view_pop content; dismissPopup is the only code here that closes
        // it, reached through message 43.
        popupWindow = new PopupWindow(context);
        popupView = View.inflate(context, R.layout.voice_view_pop, null);
        popupWindow.setContentView(popupView);
        // startRecog requests this focus, and closeVoiceView and dismissPopup abandon it.
        VoiceFocusManager.getInstance().init(context);
    }

    /**
     * 创建主线程消息处理器
     */
    public final void initHandler() {
        handler = new MessageHandler(this);
    }

    public void setVoiceListener(VoiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 显示语音提示
     */
    public final void startNativeRecog() {
        // Shows the native tip anchored to anchorView; releaseRecog dismisses it, and
        // onSpeechBegin calls this only after an endpoint was detected.
        VoiceTipHelper.getInstance().show(getContext(), anchorView, singleShot);
    }

    /**
     * Runs on the main looper whatever thread sends to it; it reaches the view through viewRef
     * and, as an inner class, through the enclosing instance's fields.
     */
    private class MessageHandler extends Handler {
        public WeakReference<VoiceInputView> viewRef = null;

        public MessageHandler(VoiceInputView ref) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Error message from onError, with the code in arg1 and the text in obj. Code 11
                // restarts recognition at once with no vibration or error UI; any other code
                // vibrates, calls recognizer.start and shows the retry layout through
                // showNetError.
                case 111:
                    int errorCode = msg.arg1;
                    viewRef.get().listener.recogFinish();
                    if (errorCode == 11) {
                        Log.d(TAG, "handleMessage: errorCode==11 and restartRecorder");

                        viewRef.get().startRecog();
                        return;
                    }
                    FeedbackManager.getInstance().vibrateShort();
                    String message = msg.obj.toString();
                    VoiceInputView.this.recognizer.start();
                    showNetError(errorCode, message);
                    break;
                // Closes the whole view only when no segment results are stored; otherwise the
                // message has no effect.
                case 42:
                    if (isResultEmpty())
                        viewRef.get().closeVoiceView();
                    break;
                // Sent by showNetError with a one-second delay in single-shot mode.
                case 43:
                    viewRef.get().dismissPopup();
                    break;
                // Display text from onPartialResult or onResult goes to the listener; the status
                // shows the click-to-finish hint only in long text mode outside single shot.
                case 4:
                    viewRef.get().listener.recording(msg.obj.toString());
                    if (ConfigHolder.getInstance().getSettings().isLongTextMode() && !singleShot)
                        statusText.setText(CLICK_TO_FINISH_RECODING);
                    else
                        statusText.setText(RECOGNIZING);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关闭语音输入界面
     */
    public final void closeVoiceView() {
        // start is called only on a recognizer that is recording or recognizing; a null recognizer
        // means recognition was never started.
        if (null != recognizer) {
            if (recognizer.getRecorderState() == AsrState.STATE_RECOGNIZING
                    || recognizer.getRecorderState() == AsrState.STATE_RECORDING) {
                recognizer.start();
            }
        }
        lastPunctuation = CHINESE_DOBE;

        VoiceFocusManager.getInstance().abandonFocus();
        clearResults();
        // Drops queued status updates, error messages and posted runnables so none of them run
        // against the closed view.
        handler.removeCallbacksAndMessages(null);

        if (null != listener) {
            listener.recogFinish();
            // finishPending comes from stopAndFinish before a dialog opens: the view stays visible
            // with the retry hint instead of being hidden. This branch needs a non-null listener;
            // without one the view is always hidden.
            if (finishPending) {
                finishPending = false;

                showNoSpeechHint();
                statusText.setText("");
                return;
            }
        }

        endSpeechUi();
        statusText.setText("");
        setVisibility(View.GONE);
    }

    public final void clearResults() {
        pendingResults.clear();
    }

    public final void restartRecog() {
        // Clearing finishPending makes a later close hide the view again instead of showing the
        // retry hint.
        finishPending = false;
        startRecog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Blank-area and restart-text taps share one path: after an error or no-speech hint
            // they restart recognition; otherwise they stop the recorder and mark restartPending
            // so a long-text final result restarts it.
            case R.id.tv_click_restart:
            case R.id.rlroot:
                if (needRestart) {
                    needRestart = false;
                    startRecog();
                } else {
                    recognizer.stopRecorder();
                    restartPending = true;
                }
                break;
            case R.id.btn_speak_close:

                // Closing first resets recognizer state and hides the view, then the listener is
                // told to go back.
                closeVoiceView();
                notifyVoiceBack();

                break;
            case R.id.btn_speak_option:
            case R.id.btn_speak_setting:
                // Recognition is stopped and finishPending set before either dialog opens, so a
                // later close shows the retry hint.
                stopAndFinish();

                if (v.getId() == R.id.btn_speak_option) {
                    showOptionDialog();
                } else {
                    showSettingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止识别，准备弹出对话框
     */
    public final void stopAndFinish() {
        // The listener is used without a null check here, so setVoiceListener must have been
        // called.
        finishPending = true;
        statusText.setText("");
        recognizer.start();
        clearResults();
        listener.recogFinish();
    }

    public final void notifyVoiceBack() {
        if (null != listener)
            listener.onVoiceBack();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A still-showing option or setting dialog is dismissed when this view leaves its window,
        // so it does not stay on screen without the view.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 记录测量高度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: EXACTLY with 600 px gives measuredHeight 600; AT_MOST or UNSPECIFIED give 0
        // whatever the size.
        measuredHeight = resolveMeasureSize(heightMeasureSpec);
    }

    public final int resolveMeasureSize(int widthMeasureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.EXACTLY: // 只在精确尺寸时取值
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void onStateChanged(RecorderEvent event) {

        // Begin and complete recognition events need no UI change; only the start of recording
        // hides the restart hint and starts the wave animation.
        if (event == RecorderEvent.EVENT_RECORDER_BEGIN_RECOG || event == RecorderEvent.EVENT_RECORDER_COMPLETE_RECOG) {

        } else if (event == RecorderEvent.EVENT_RECORDER_BEGIN_RECORD) {
            // Posted through the main-looper handler so the views are touched on the UI thread.
            if (null != handler)
                handler.post(() -> {
                    restartText.setVisibility(View.GONE);
                    onSpeechBegin();
                });
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        Logger.d(TAG, "onRecorderEventError: " + msg + "what;" + errorCode);
        try {
            // Sends message 111 with the code in arg1; arg2 is not read by the handler. Any
            // exception while sending is logged and dropped, and no error UI appears.
            handler.obtainMessage(111, errorCode, 1, msg).sendToTarget();
        } catch (Exception e) {
            Logger.d(TAG, "onRecorderEventError: Exception=" + e.toString());
        }
    }

    @Override
    public void onAudioData(byte[] buffer, int rms) {
        // The level is divided by 1.8 before reaching the wave view; for example rms 9 becomes
        // 5.0.
        if (null != handler)
            handler.post(() -> progressView.onRmsChanged(rms / 1.8f));
    }

    @Override
    public void onPartialResult(AsrRecogResult resultObj) {
        if (resultObj != null) {
            // Only the first recognition item is used; an empty item list posts NoResultRunnable
            // instead, and a null result is ignored.
            if (resultObj.getRecogItemList().size() > 0) { // 识别成功

                String recogResult = resultObj.getRecogItemList().get(0).getRecogResult();

                Log.d(TAG, "onRecorderEventRecogProcess: " + recogResult.replace("\n", ""));
                // The text is processed with the segment map first, so endpoint checking and
                // punctuation both see the processed text.
                recogResult = AsrTextUtils.process(recogResult, pendingResults);

                // Endpoint checking stops after the first match.
                if (!endpointDetected) checkEndpoint(recogResult);

                recogResult = applyPunctuation(recogResult);
                handler.obtainMessage(4, recogResult).sendToTarget();
            } else { // 识别失败
                handler.post(new NoResultRunnable(VoiceInputView.this));
            }
        }
    }

    @Override
    public void onResult(AsrRecogResult resultObj) {
        // 识别结束，收到最终结果
        String recogResult;
        if (resultObj.getRecogItemList().size() > 0) {
            recogResult = resultObj.getRecogItemList().get(0).getRecogResult();
            recogResult = AsrTextUtils.process(recogResult, pendingResults);
            String displayStr = applyPunctuation(recogResult);
            handler.obtainMessage(4, displayStr).sendToTarget();

            // lastPunctuation is taken from the processed text, before punctuation rules. Example:
            // '好的。' keeps '。', while '好的' falls back to '，'.
            lastPunctuation = recogResult.substring(recogResult.length() - 1, recogResult.length());
            if (!isPunctuation(lastPunctuation)) lastPunctuation = CHINESE_DOBE;

            Log.d(TAG, "onRecognizeFinish:should 提交上屏:" + recogResult + ",displayStr=" + displayStr);
        }

        // Session end depends on mode: single shot only clears state and notifies; long text mode
        // also resets recogStarted and restarts if a tap asked for it; otherwise
        // FinishRecogRunnable is posted.
        if (singleShot) {
            clearResults();
            handler.removeCallbacksAndMessages(null);
            if (null != listener)
                listener.recogFinish();
        } else {
            if (ConfigHolder.getInstance().getSettings().isLongTextMode()) {
                clearResults();
                // With recogStarted false, the next segment in punctuation mode 1 is always
                // prefixed with lastPunctuation.
                recogStarted = false;
                // The queue is cleared before RestartRunnable is posted, so the restart is the
                // only queued work left.
                handler.removeCallbacksAndMessages(null);
                if (null != listener)
                    listener.recogFinish();

                if (restartPending)
                    handler.post(new RestartRunnable(this));
            } else {
                handler.post(new FinishRecogRunnable(this));
            }
        }
    }

    /**
     * show options dialog
     */
    public final void showOptionDialog() {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.voice_input_option_title);

        // currentRecogIndex preselects the matching option; optionItems must be set first.
        dialogBuilder.setSingleChoiceItems(optionItems, currentRecogIndex, new OptionSelectListener(VoiceInputView.this));

        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("取消", new OptionCancelListener(VoiceInputView.this));
        dialogBuilder.setOnKeyListener(new OptionKeyListener(VoiceInputView.this));
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog borrows anchorView's window token and the attached-dialog type, so anchorView
        // must be in a window when this runs; the background dims to half and outside taps do not
        // cancel it.
        layoutParams.token = anchorView.getWindowToken();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void releaseRecog() {
        // Dismisses the tip shown by startNativeRecog; endSpeechUi calls it on every UI reset.
        VoiceTipHelper.getInstance().dismiss();
    }

    /**
     * 关闭弹窗并停止录音
     */
    public void dismissPopup() {
        // Does nothing when the popup is not showing, so a delayed message 43 after the popup is
        // gone leaves the recorder and focus untouched.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (recognizer != null)
                recognizer.stopRecorder();
            VoiceFocusManager.getInstance().abandonFocus();
            endSpeechUi();
        }
    }

    public final void setPunctuationMode(int punctuationIndex) {
        // Only the stored setting changes; punctuationMode is re-read at the next startRecog, so a
        // running session keeps its old mode.
        ConfigHolder.getInstance().setPunctuationIndex(punctuationIndex);
    }

    public void setCurrentRecog(int recogIndex) {
        // recogTitles must hold an entry for recogIndex whenever optionButton exists, or the
        // lookup throws.
        currentRecogIndex = recogIndex;
        if (optionButton != null)
            optionButton.setText(recogTitles[currentRecogIndex]);

        if (null != recognizer)
            recognizer.setModelIndex(recogIndex);
    }

    public void setIME(HciCloudIME flxImeService) {
        this.ime = flxImeService;
    }

    public final void startRecog() {
        // The recognizer is a shared singleton; this view registers itself as its listener on
        // every start.
        recognizer = AsrManager.getInstance();
        recognizer.setRecognizeListener(this);

        int modelIndex = ConfigHolder.getInstance().getSettings().getRecogIndex();
        // Applies the stored model index to the button title and the recognizer before recording.
        setCurrentRecog(modelIndex);

        VoiceFocusManager.getInstance().requestFocus();
        // The rest runs only when the recognizer calls back after preparation, so until then
        // recogStarted and punctuationMode keep their previous values.
        recognizer.prepareAndStart(callback -> {
            // Single-shot never recognizes continuously. Otherwise this follows long text mode.
            recognizer.setRecogContinue(singleShot
                    ? false
                    : ConfigHolder.getInstance().getSettings().isLongTextMode());
            recognizer.startRecognition();
            recogStarted = true;
            restartPending = false;

            punctuationMode = ConfigHolder.getInstance().getSettings().getPunctuationIndex();
            // ime must be set with setIME before this callback runs.
            recogText = ime.getCharBeforeCursor();
            statusText.setText(PLEASE_SPEAK);
        });
    }

    /**
     * 初始化及开始说话操作完成时才显示录音动画，避免初始化耗费时间时也显示说话动画
     */
    public final void onSpeechBegin() {
        // Repeated recording-begin events do not restart the animation until endSpeechUi clears
        // the flag.
        if (speechStarted) {
            return;
        }

        if (endpointDetected) {
            startNativeRecog();
            progressView.reset();
        }

        progressView.play();
        progressView.setVisibility(View.VISIBLE);
        progressView.onBeginningOfSpeech();

        speechStarted = true;
    }

    public final void endSpeechUi() {
        // onEndOfSpeech is sent only when speech had begun; stop and tip dismissal always run, so
        // a second call only stops again.
        if (speechStarted) {
            progressView.onEndOfSpeech();
        }

        progressView.stop();
        speechStarted = false;

        releaseRecog();
    }

    ////////////////弹窗细节
    //////////////////////////////////////////////////////////////////////
    public ImageButton settingButton;

    /**
     * show setting dialog
     */
    public final void showSettingDialog() {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.asr_setting);

        View settingView = View.inflate(context, R.layout.view_asr_quick_setting, null);
        RelativeLayout longTextModeLayout = (RelativeLayout) settingView.findViewById(R.id.rl_long_text_mode);
        RelativeLayout punctuationLayout = (RelativeLayout) settingView.findViewById(R.id.rl_punctuation);

        // long text mode setting
        CheckBox longTextModeCheckBox = (CheckBox) settingView.findViewById(R.id.cb_asr_quick_setting_long_text_mode);
        // The checkbox and its whole row share one listener object, which also receives the
        // checkbox.
        longTextModeCheckBox.setChecked(ConfigHolder.getInstance().getSettings().isLongTextMode());
        SettingClickListener settingClickListener = new SettingClickListener(VoiceInputView.this, longTextModeCheckBox);
        longTextModeCheckBox.setOnClickListener(settingClickListener);
        longTextModeLayout.setOnClickListener(settingClickListener);

        // punctuation setting
        String[] punctuationArray = context.getResources().getStringArray(R.array.setting_asr_punctuation_list_titles);
        int punctuationIndex = ConfigHolder.getInstance().getSettings().getPunctuationIndex();
        TextView punctuationSummaryTxtView = (TextView) settingView.findViewById(R.id.tv_asr_quick_setting_summary);
        // The stored punctuation index picks the summary text, so it must be within the resource
        // array.
        punctuationSummaryTxtView.setText(punctuationArray[punctuationIndex]);
        punctuationLayout.setOnClickListener(new PunctuationClickListener(VoiceInputView.this));

        dialogBuilder.setView(settingView);

        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("确定", new SettingOkListener(VoiceInputView.this));

        dialogBuilder.setOnKeyListener(new SettingKeyListener(VoiceInputView.this));
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Same window attachment, dimming and outside-touch rule as the option dialog.
        layoutParams.token = anchorView.getWindowToken();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 按标点设置处理显示文字，仅对第一个识别模型生效
     *
     * @param resultStr
     * @return
     */
    public final String applyPunctuation(String resultStr) {

        // Any model other than index 0 gets the text back unchanged.
        if (currentRecogIndex != 0)
            return resultStr;

        // Mode 2 replaces every punctuation character with a space: '你好，世界。' becomes '你好 世界 '.
        if (punctuationMode == 2) {
            if (!TextUtils.isEmpty(resultStr)) {
                resultStr = resultStr.replaceAll(PUNCTUATION_REG, " ");
            }
        } else if (punctuationMode == 1) {

            // Mode 1 drops one trailing mark and may prefix the previous one. Example:
            // lastPunctuation '，', result '再见。', recogStarted true and 'a' before the cursor give
            // '，再见'; with empty text before the cursor it gives '再见'.
            boolean isPunctuated = isPunctuation(resultStr.substring(resultStr.length() - 1, resultStr.length()));

            if (isPunctuated)
                resultStr = resultStr.substring(0, resultStr.length() - 1);

            if (!recogStarted || hasValidText()) {
                resultStr = lastPunctuation + resultStr;
            }
        }
        return resultStr;
    }

    public final boolean hasValidText() {
        // True only when the text before the cursor is non-empty, not a single space and not one
        // lone punctuation character; '。' fails, and 'a。' passes because matches needs the whole
        // string to be one mark.
        return !recogText.equals(" ") && !TextUtils.isEmpty(recogText) && !recogText.matches(PUNCTUATION_REG);

    }

    public final boolean isPunctuation(String str) {
        // matches needs the whole string, so only a single punctuation character passes; '' and
        // '。。' give false.
        return str.matches(PUNCTUATION_REG);
    }

    public final void checkEndpoint(String recogResult) {
        try {
            // containsFiltered decides whether the current model's text counts as an endpoint; on
            // true the tip runnable is posted and the wave is told at once.
            endpointDetected = VoiceTipHelper.containsFiltered(currentRecogIndex, recogResult);
            if (endpointDetected) {
                handler.post(new EndpointRunnable(VoiceInputView.this));
                progressView.onEndpoint();
            }
        } catch (Exception e) {
            // An exception leaves endpointDetected unchanged and is only printed.
            e.printStackTrace();
        }
    }

    public final boolean isResultEmpty() {
        return pendingResults.isEmpty();
    }

    public final void showNetError(int errorCode, String message) {
        Logger.d(TAG, "showNetError:code=" + errorCode + ",msg=" + message);

        // The UI is reset first, then the wave is hidden and the restart text shown; needRestart
        // makes the next blank-area tap restart.
        endSpeechUi();

        progressView.setVisibility(View.GONE);
        restartText.setVisibility(View.VISIBLE);

        needRestart = true;

        if (singleShot) {
            statusText.setText(context.getResources().getString(R.string.network_error));
            endSpeechUi();

            // The popup is dismissed one second later through message 43.
            handler.sendEmptyMessageDelayed(43, 1000);
        } else {
            // Outside single shot, code 8 leaves the status empty with a check-network hint, 9
            // shows the network error text, and any other code shows the hear-nothing text; all
            // three set a tap-to-restart hint.
            if (errorCode == 8) {
                statusText.setText("");
                restartText.setText(context.getResources().getString(R.string.check_network_and_click_blank_area_restart));
            } else if (errorCode == 9) {
                statusText.setText(context.getResources().getString(R.string.network_error));
                restartText.setText(context.getResources().getString(R.string.click_blank_area_restart));
            } else {
                statusText.setText("没有听清楚");
                restartText.setText(context.getResources().getString(R.string.click_blank_area_restart));
            }
        }
    }

    public final void showNoSpeechHint() {
        // Same retry layout as showNetError, used when closeVoiceView finds finishPending set.
        endSpeechUi();

        statusText.setText(HEAR_NOTHING);

        progressView.setVisibility(View.GONE);
        restartText.setText(context.getResources().getString(R.string.click_blank_area_restart));
        restartText.setVisibility(View.VISIBLE);
        needRestart = true;
    }
}
