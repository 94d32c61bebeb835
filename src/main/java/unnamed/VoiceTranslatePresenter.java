/*
 * Drives the voice translation screen: it picks the translation direction and the matching
 * recognition model, runs continuous recognition through AsrManager, collects the recognized text
 * and sends it to TranslateEngine, and plays text aloud through TtsManager. init must run before
 * recording so asrManager and its listener exist. Recognizer events arrive in RecorderCallback:
 * partial text is shown at once, final text is appended to resultBuilder, and final results and
 * errors are moved onto mainHandler's thread. asrActive links stopRecording to the final result:
 * when it is set, the posted result step calls translateInput. Translation results return through
 * translateCallback.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.velvalia.hcicloudinput.VoiceFocusManager;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.translate.model.net.TranslateEngine;

import java.util.Map;
import java.util.TreeMap;

/**
 * Presenter for spoken translation. resultBuilder holds finished recognition text, and
 * pendingResults holds partial segments.
 */
public class VoiceTranslatePresenter implements TranslateContract {
    public static final String TAG = "kn";
    public TranslateView view;
    public Language language;
    /**
     * Set by stopRecording, cleared by startRecording and by error 111, and written directly by
     * setRecognizing; when true as a final result is handled, the text is translated.
     */
    public boolean asrActive;
    public RecorderCallback recorderCallback;
    public AsrManager asrManager;
    /**
     * StringBuffer's methods are synchronized; it is appended from RecorderCallback.onResult and
     * read in runnables posted to mainHandler.
     */
    public StringBuffer resultBuilder = new StringBuffer();
    /**
     * Limit used by checkInputLength; nothing in this class changes it.
     */
    public int maxInputLength = 1000;
    /**
     * Starts null; setTranslateType must run before init, updateAsrModel, toggleDirection or
     * setSpeakLanguage(null), since each switches on it and a switch on null throws
     * NullPointerException.
     */
    public TranslateType translateDirection;
    /**
     * A TreeMap keeps partial segments ordered by ascending key.
     */
    public Map<Integer, String> pendingResults = new TreeMap<>();
    /**
     * A Handler created this way binds to the constructing thread's Looper, so the presenter must
     * be built on a thread that has one.
     */
    public Handler mainHandler = new Handler(msg -> {
        // 111: a recognizer error (code in arg1): recording ends and the user is told.
        if (msg.what == 111) {
            asrActive = false;
            view.dismissVoicePop();
            view.showToast("识别出错(" + msg.arg1 + ")，请重试");
            return true;
        }
        return false;
    });
    /**
     * Built during construction with this presenter; registerTranslateCallback hands it to
     * TranslateEngine.
     */
    public TranslateEngine.TranslateCallback translateCallback = new TranslateCallbackImpl(this);

    public VoiceTranslatePresenter(TranslateView view) {
        this.view = view;
    }

    public static TranslateType getTranslateDirection(VoiceTranslatePresenter presenter) {
        return presenter.translateDirection;
    }

    /**
     * Unlike the language field, this derives the value from translateDirection on each call, so
     * it can differ from what setSpeakLanguage stored.
     */
    public static Language getLanguage(VoiceTranslatePresenter presenter) {
        return presenter.resolveLanguage();
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public TranslateType getTranslateType() {
        return translateDirection;
    }

    /**
     * Returns the non-Chinese side for Chinese-source directions, otherwise CHINESE. A switch on a
     * null direction throws NullPointerException.
     */
    public final Language resolveLanguage() {
        Language result = Language.CHINESE;
        switch (translateDirection) {
            case CHINESE2ENGLISH:
                result = Language.ENGLISH;
                break;
            case CHINESE2WEI:
                result = Language.WEI;
        }
        return result;
    }

    /**
     * Empty text or no network stops with a toast. Otherwise the translation runs through
     * TranslateEngine and its result arrives on translateCallback.
     */
    public final void translateInput() {
        // Only finished text is read; partial segments kept in pendingResults are not included.
        String text = resultBuilder.toString();
        if (TextUtils.isEmpty(text)) {
            view.showToast(StringIds.all_spaces);
            return;
        }
        if (!HttpClientHelper.isNetworkAvailable(view.getContext())) {
            view.showToast("当前网络不可用，请检查网络");
            return;
        }
        view.showProgress();
        TranslateEngine.getInstance().translate(text, translateDirection);
    }

    public final void clearResults() {
        // Clears the presenter's buffers only; the screen is cleared separately through
        // view.clearResults or resetViews.
        pendingResults.clear();
        resultBuilder.setLength(0);
    }

    public final void updateViewState() {
        view.resetViews();
        view.hideSpeakers();
    }

    /**
     * Both Chinese-source directions share model index 0. This requires init to have set
     * asrManager.
     */
    public final void updateAsrModel() {
        // For example, after switchDirection(1) and startRecording(true) the direction is
        // WEI2CHINESE and model index 7 is selected.
        switch (translateDirection) {
            case CHINESE2ENGLISH:
                asrManager.setModelIndex(0);
                break;
            case CHINESE2WEI:
                asrManager.setModelIndex(0);
                break;
            case ENGLISH2CHINESE:
                asrManager.setModelIndex(1);
                break;
            case WEI2CHINESE:
                asrManager.setModelIndex(7);
        }
    }

    /**
     * Order matters here. Playback stops and the views and buffered text are cleared before the
     * model is chosen, and recognition starts only in the prepare callback.
     */
    public final void startRecognition() {
        // The network check comes first, so with no network the player, views and buffers stay as
        // they were.
        if (!HttpClientHelper.isNetworkAvailable(view.getContext())) {
            view.showToast("当前网络不可用，请检查网络");
            return;
        }
        TtsManager.getInstance().stopPlayer();
        updateViewState();
        clearResults();
        updateAsrModel();
        // Continuous mode is set again on every start, not only in init, and audio focus is
        // requested just before recognition begins.
        asrManager.prepareAndStart(s -> {
            asrManager.setRecogContinue(true);
            VoiceFocusManager.getInstance().requestFocus();
            asrManager.startRecognition();
        });
    }

    /**
     * asrManager is null until init runs. The VoiceFocusManager call happens either way.
     */
    public final void stopRecognition() {
        if (asrManager != null) {
            asrManager.stopRecorder();
        }
        VoiceFocusManager.getInstance().abandonFocus();
    }

    @Override
    public void onDestroy() {
        if (asrManager != null) {
            asrManager.setRecognizeListener(null);
        }
        // removeCallbacksAndMessages(null) drops every pending runnable and message, so a queued
        // final-result translation or error toast never runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        TranslateEngine.getInstance().unsuscribe();
        TtsManager.getInstance().release();
        VoiceFocusManager.getInstance().release();
    }

    @Override
    public void init() {
        asrManager = AsrManager.getInstance();
        asrManager.setRecogContinue(true);
        // Needs translateDirection already set, since updateAsrModel switches on it; each init
        // call installs a new RecorderCallback.
        updateAsrModel();
        recorderCallback = new RecorderCallback();
        asrManager.setRecognizeListener(recorderCallback);
        VoiceFocusManager.getInstance().init(view.getContext());
    }

    /**
     * The flag is set before the recorder stops, so the final result arriving in onResult triggers
     * a translation.
     */
    @Override
    public void stopRecording() {
        asrActive = true;
        view.dismissVoicePop();
        stopRecognition();
    }

    @Override
    public void registerTranslateCallback() {
        TranslateEngine.getInstance().setTranslateCallback(translateCallback);
    }

    @Override
    public void setUpperSpeakLanguage() {
        setSpeakLanguage(null);
    }

    @Override
    public void initTts() {
        // Only HciException is caught; it is logged and not passed on to the view.
        try {
            TtsManager.getInstance().init(view.getContext());
        } catch (HciException e) {
            Logger.error(TAG, "tts能力初始化失败,code=" + e.getCode() + " message=" + e.getMessage());
        }
    }

    /**
     * The flag is cleared and the direction updated before startRecognition, so the model index
     * matches the new direction.
     */
    @Override
    public void startRecording(boolean on) {
        asrActive = false;
        toggleDirection(on);
        // The pop-up is shown before startRecognition's network check, so it appears even when
        // recording then stops with the no-network toast.
        view.showVoicePop();

        startRecognition();
    }

    @Override
    public void setSpeakLanguage(Language lang) {
        // With null, the language becomes the non-Chinese side of the current direction pair.
        if (lang != null) {
            // An explicit language is stored as given, even if it does not belong to the current
            // direction.
            language = lang;
        } else {
            // For example, ENGLISH2CHINESE gives ENGLISH just as CHINESE2ENGLISH does; the result
            // does not depend on which way the pair runs.
            switch (translateDirection) {
                case CHINESE2ENGLISH:
                    language = Language.ENGLISH;
                    break;
                case CHINESE2WEI:
                    language = Language.WEI;
                    break;
                case ENGLISH2CHINESE:
                    language = Language.ENGLISH;
                    break;
                case WEI2CHINESE:
                    language = Language.WEI;
            }
        }
    }

    public final void handleAsrRecogResult(String sResult) {
        Log.d(TAG, "handleAsrRecogResult: sResult:" + sResult);
        try {
            // Null or empty text leaves the view as it is, so an empty partial result does not
            // blank the box.
            if (TextUtils.isEmpty(sResult)) {
                return;
            }

            // Callers pass the full text so far, finished text plus any partial segment, not only
            // the new piece.
            view.showTranslateResult(sResult);
            view.scrollToBottom();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * true selects foreign-to-Chinese and false selects Chinese-to-foreign, staying within the
     * English or Wei pair.
     */
    public void toggleDirection(boolean on) {
        // For example, with CHINESE2WEI set, toggleDirection(true) gives WEI2CHINESE and
        // toggleDirection(false) gives CHINESE2WEI.
        switch (translateDirection) {
            case CHINESE2ENGLISH:
            case ENGLISH2CHINESE:
                translateDirection = on ? TranslateType.ENGLISH2CHINESE : TranslateType.CHINESE2ENGLISH;
                break;
            case CHINESE2WEI:
            case WEI2CHINESE:
                translateDirection = on ? TranslateType.WEI2CHINESE : TranslateType.CHINESE2WEI;
                break;
        }
    }

    @Override
    public void speak(String text) {
        // Playback uses the language field, so it follows setSpeakLanguage rather than
        // resolveLanguage.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TtsManager.getInstance().play(text, language);
    }

    @Override
    public void checkInputLength(CharSequence text, int current, TranslateType excludeA, TranslateType excludeB) {
        TranslateType direction = translateDirection;
        // Directions equal to either exclusion skip the check. Otherwise a toast shows when the
        // combined length exceeds 1000: 990 + 11 warns, 990 + 10 does not.
        if (direction != excludeA && direction != excludeB && text.length() + current > maxInputLength) {
            view.showToast("输入字符已超过最大长度");
        }
    }

    public final void updateHint(TranslateType lang) {
        // The first argument is 0 for the English pair and 1 for the Wei pair, matching the
        // indexes switchDirection accepts; a null lang throws NullPointerException here.
        switch (lang) {
            case CHINESE2ENGLISH:
            case ENGLISH2CHINESE:
                view.updateTranslateType(0, StringIds.translate_hint_text_en, DrawableIds.selector_icon_asr_en);
                break;
            case CHINESE2WEI:
            case WEI2CHINESE:
                view.updateTranslateType(1, StringIds.translate_hint_text_wei, DrawableIds.selector_icon_asr_wei);
        }
    }

    @Override
    public void setRecognizing(boolean recognizing) {
        // Writes asrActive directly, bypassing stopRecording and startRecording.
        asrActive = recognizing;
    }

    @Override
    public void switchDirection(int index) {
        TranslateType prev = translateDirection;
        // Only indexes 0 and 1 change the direction. Playback stops only when it actually changed.
        switch (index) {
            case 0:
                setTranslateType(TranslateType.CHINESE2ENGLISH);
                break;
            case 1:
                setTranslateType(TranslateType.CHINESE2WEI);
        }
        // For example, switchDirection(0) while ENGLISH2CHINESE is set still moves to
        // CHINESE2ENGLISH and stops playback, because the direction differs.
        if (translateDirection != prev) {
            TtsManager.getInstance().stopPlayer();
        }
    }

    @Override
    public void setTranslateType(TranslateType translateType) {
        TranslateType last = translateDirection;
        translateDirection = translateType;
        // clearResults runs only on a real change, but the hint is refreshed every time.
        if (translateDirection != last) {
            view.clearResults();
        }
        updateHint(translateType);
    }

    /**
     * Receives recognizer events from AsrManager. Partial results are shown at once on the calling
     * thread, while final results and errors go through mainHandler; it reads and writes the
     * presenter's buffers directly.
     */
    private class RecorderCallback implements AsrListener {

        @Override
        public void onStateChanged(RecorderEvent event) {
            // Only the begin event starts the wave animation; the stop event is only logged and
            // other events are ignored.
            switch (event) {
                case EVENT_RECORDER_BEGIN_RECORD:
                    Logger.info(TAG, "--------EVENT_RECORDER_BEGIN_RECORD------");
                    view.startWaveView();
                    break;
                case EVENT_RECORDER_STOP_RECORD:
                    Logger.info(TAG, "----------EVENT_RECORDER_STOP_RECORD---------");
                    break;
            }
        }

        @Override
        public void onPartialResult(AsrRecogResult recogResult) {
            Logger.info(TAG, "---------onRecognizeProcess--------");
            if (recogResult != null) {
                // An empty item list is ignored. Otherwise only the first item is used.
                if (recogResult.getRecogItemList().size() <= 0) {
                    Log.d(TAG, "run: 未能正确识别,请重新输入");
                    return;
                }
                // pendingResults is passed in and cleared only by onResult and clearResults, so it
                // carries state across partial results until the next final one.
                String sProcess = AsrTextUtils.format(recogResult.getRecogItemList().get(0).getRecogResult(), pendingResults);
                Log.d(TAG, "onRecorderEventRecogProcess: " + sProcess.replace("\n", ""));
                // A partial result is shown after the finished text without being appended to
                // resultBuilder.
                handleAsrRecogResult(resultBuilder.toString() + sProcess);
            }
        }

        @Override
        public void onError(int errorCode, String sessionCode) {
            Logger.error(TAG, "----------onRecorderError:code:" + errorCode + " message:" + sessionCode);
            try {
                // Posts message 111 to mainHandler, with the error code in arg1, 1 in arg2, and
                // the session code as obj.
                mainHandler.obtainMessage(111, errorCode, 1, sessionCode).sendToTarget();
            } catch (Exception e) {
                // A failure to post is only logged, so the error then reaches neither the pop-up
                // nor the toast.
                Logger.info(TAG, "onRecorderEventError: Exception=" + e.toString());
            }
        }

        @Override
        public void onAudioData(byte[] buffer, int volume) {
            // Volume is scaled down by 1.8, so 90 becomes 50.
            view.onRmsChanged((int) (volume / 1.8f));
        }

        @Override
        public void onResult(AsrRecogResult recogResult) {
            Logger.info(TAG, "--------onRecognizeFinish------");
            // A null or empty result appends nothing but still posts the display and translate
            // step, so a stop still translates text finished earlier.
            if (recogResult != null && recogResult.getRecogItemList().size() > 0) {
                String sProcess = AsrTextUtils.format(recogResult.getRecogItemList().get(0).getRecogResult(), pendingResults);
                // Only a final result is appended to resultBuilder.
                resultBuilder.append(sProcess);
                Log.d(TAG, "onRecognizeFinish: " + sProcess.replace("\n", ""));
            }
            // Display and the conditional translation run on mainHandler's thread, reading
            // resultBuilder as it is when the runnable runs.
            mainHandler.post(() -> {
                handleAsrRecogResult(resultBuilder.toString());
                if (asrActive) {
                    translateInput();
                }
            });
            // Partial segments are cleared on the callback thread straight away, before the posted
            // runnable runs.
            pendingResults.clear();
        }
    }
}
