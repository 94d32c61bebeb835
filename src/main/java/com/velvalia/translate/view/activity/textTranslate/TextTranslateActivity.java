/*
 * Text translation screen: the user types into an edit box, picks one of four directions in a
 * title-bar spinner and taps translate; a TranslatePresenter, created with this activity as its
 * InputCallback, does the work. The screen switches between an input mode (translate button and
 * spinner shown, text area ending above the button, result box hidden) and a result mode (result
 * box shown). The InputCallback methods, the static forwarding methods, the text watcher and the
 * keyboard listener are how other classes change this state. onResume registers the translate
 * callback, prepares input and restores the saved direction; onPause hides progress and
 * unsubscribes from TranslateEngine; onDestroy also releases TTS.
 */
package com.velvalia.translate.view.activity.textTranslate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.tools.ScreenUtil;
import com.velvalia.hcicloudinput.common.tools.SoftKeyBoardListener;
import com.velvalia.translate.model.net.TranslateEngine;
import com.velvalia.translate.view.activity.BaseActivity;

import java.lang.ref.SoftReference;

import unnamed.ArrayIds;
import unnamed.InputCallback;
import unnamed.InputTextWatcher;
import unnamed.InputPresenter;
import unnamed.KeyboardChangeListener;
import unnamed.KeyboardHelper;
import unnamed.LanguageSpinnerAdapter;
import unnamed.LanguageSpinnerListener;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.TranslatePresenter;
import unnamed.TranslateType;
import unnamed.TtsManager;
import unnamed.ViewIds2;

public class TextTranslateActivity extends BaseActivity implements InputCallback {
    public static final String TAG = "TextTranslateActivity";
    /**
     * Written only through the static setTranslating and read through isTranslating; nothing in
     * this class reads it directly.
     */
    public boolean translating;
    public InputPresenter presenter;

    public EditText inputEditText;
    public TextView clearButton;
    public ConstraintLayout textContainer;

    public TextView resultText;
    public ConstraintLayout resultBox;

    public TextView translateButton;
    public ProgressBar progressBar;
    public Spinner languageSpinner;
    public View speakButton;
    public View duplicateButton;

    public InputMethodManager inputMethodManager;
    public LanguageSpinnerAdapter spinnerAdapter;

    /**
     * Soft reference to this activity, passed to KeyboardHelper.
     */
    public SoftReference<Activity> activityRef;

    public TranslateType translateType;

    public Handler mHandler = new Handler();

    // 输入长度上限
    public int maxInputLength = 3000;

    /**
     * 初始化Activity所有数据
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initComponents() {
        // findViews must run first, because bindClicks and the listeners use the fields it fills;
        // activityRef has to exist before onResume passes it to KeyboardHelper.
        findViews();
        bindClicks();
        activityRef = new SoftReference<>(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initListeners();
    }

    public static String getTag() {
        return TAG;
    }

    public static void requestInputPanel(TextTranslateActivity activity) {
        activity.showInputPanel();
    }

    public static boolean checkInputOverLimit(TextTranslateActivity activity) {
        return activity.isInputOverLimit();
    }

    public static int getMaxInputLength(TextTranslateActivity activity) {
        return activity.maxInputLength;
    }

    public static void openPanel(TextTranslateActivity activity) {
        activity.showPanel();
    }

    public static void closeResultBox(TextTranslateActivity activity) {
        activity.hideResultBox();
    }

    public static boolean isTranslating(TextTranslateActivity activity) {
        return activity.translating;
    }

    /**
     * Forwards the watcher's edit positions to limitInputLength.
     */
    public static void cutInputToLimit(TextTranslateActivity activity, CharSequence s, int start, int permittedInputCount, int count) {
        activity.limitInputLength(s, start, permittedInputCount, count);
    }

    public static void onInputChanged(TextTranslateActivity activity, Editable edit) {
        activity.updateClearButton(edit);
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setTranslating(TextTranslateActivity activity, boolean translating) {
        activity.translating = translating;
        return translating;
    }

    public static void changeTranslateType(TextTranslateActivity activity, int type) {
        activity.setTranslateType(type);
    }

    /**
     * 显示翻译结果
     *
     * @param text 翻译结果
     */
    @Override
    public void showResult(final String text) {
        // Unlike showToast and the progress methods, this does not post to the UI thread, so it
        // has to be called on the UI thread.
        resultText.setText(text);
    }

    /**
     * 返回ApplicationContext
     */
    @Override
    public Context getContext() {
        // Returns the application context, not this activity.
        return getApplicationContext();
    }

    /**
     * 隐藏键盘
     *
     * @param view 用于获取窗口token的View
     */
    public void hideSoftInputFromWindow(View view) {
        // The view only supplies the window token; nothing happens when the input method manager
        // is missing or inactive.
        if (inputMethodManager != null && inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏翻译按钮和语言选择
     */
    @Override
    public void hidePanel() {
        setPanelVisible(false);
    }

    /**
     * 显示翻译结果框
     */
    @Override
    public void showResultBox() {
        resultBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_translate);
        // Created after setContentView, so the spinner and its listener are already set up through
        // getRightView before the presenter exists.
        presenter = new TranslatePresenter(this);
        presenter.initTts();
        initComponents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both singletons are cleaned up here; the engine is also unsubscribed in onPause, so it
        // is unsubscribed again on the way out.
        TtsManager.getInstance().release();
        TranslateEngine.getInstance().unsuscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ----------------");
        // 隐藏进度条
        hideProgress();
        // Paired with registerTranslateCallback in onResume; progress is hidden first because the
        // subscription is dropped right after.
        TranslateEngine.getInstance().unsuscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ---------------");
        presenter.registerTranslateCallback();
        KeyboardHelper.prepareInput(activityRef, inputEditText);
        prepareTranslateType();
    }

    /**
     * 读取上次保存的翻译类型并应用到界面
     */
    public final void prepareTranslateType() {
        // Reloaded on every resume, so a direction saved by the home screen shows up here.
        translateType = TranslateType.loadLastType(getApplicationContext());
        applyTranslateType();
    }

    @Override
    public void hideSoftInput() {
        // The translate button only supplies the window token for hiding the keyboard.
        hideSoftInputFromWindow(translateButton);
    }

    @Override
    public int getBackTipRes() {
        return StringIds.text_translate;
    }

    /**
     * 向Title Bar右侧添加View
     */
    @Override
    public View getRightView() {
        return createSpinnerView();
    }

    /**
     * inputEditText输入的字符串是否超过字符上限
     */
    public final boolean isInputOverLimit() {
        // Example: 3001 units shows the toast and returns true; exactly 3000 returns false.
        String inputText = inputEditText.getText().toString();
        if (inputText.length() > maxInputLength) {
            Toast.makeText(this, getResources().getString(StringIds.input_beyond_boundary), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 进一步处理超出字符输限制的输入
     *
     * @param s                   输入的字符序列
     * @param start               编辑位置起始坐标
     * @param permittedInputCount 允许输入的字符（还可以输入的字符）实际输入的数量
     * @param count               最终输入的字符数量
     */
    public final void limitInputLength(CharSequence s, int start, int permittedInputCount, int count) {
        Log.d(TAG, "charSequence:" + s + " start:" + start + " permittedInputCount:" + permittedInputCount + " count:" + count);
        // 在这里必须要使用getText获取当前文本，而不能使用s
        String str = inputEditText.getText().toString();
        // Example: the text was "abcdef" and "XYZ" is pasted at start 3 with count 3, but only 1
        // more unit is allowed; the current text "abcXYZdef" gives firstEndIndex 4 and endIndex 6,
        // so the new text is "abc"+"X"+"def" = "abcXdef" and the cursor goes to 4, just after X.
        // The indices must fit inside the current text, or substring throws.
        int firstEndIndex = permittedInputCount + start;
        int endIndex = start + count;
        Log.d(TAG, "firstSegmentEndIndex:" + firstEndIndex + " secondSegmentStartIndex:" + endIndex);
        // 前一部分保留到允许输入的位置，后一部分是本次编辑区域结束后面的部分，拼接起来
        String newStr = str.substring(0, firstEndIndex).concat(str.substring(endIndex));
        Log.d(TAG, "subTextToLimitedLength: newStr:" + newStr);
        // setText notifies the registered TextWatchers again, so InputTextWatcher sees the trimmed
        // text too.
        inputEditText.setText(newStr);
        Selection.setSelection(inputEditText.getText(), firstEndIndex);
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        setLoadingVisible(true);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        setLoadingVisible(false);
    }

    public final void findViews() {
        inputEditText = findViewById(ViewIds2.et_texttrans_text_box);
        clearButton = findViewById(ViewIds2.tv_translate_text_clear);
        textContainer = findViewById(ViewIds2.cl_text_container);
        resultText = findViewById(ViewIds2.tv_translate_result);
        resultBox = findViewById(ViewIds2.cl_translate_result_box);
        translateButton = findViewById(ViewIds2.tv_at_translate);
        progressBar = findViewById(ViewIds2.pb_translate_progressbar);
        speakButton = findViewById(ViewIds2.iv_at_speak);
        duplicateButton = findViewById(ViewIds2.iv_at_duplicate);
    }

    public final void bindClicks() {
        clearButton.setOnClickListener(v -> onMainButtonClick());
        translateButton.setOnClickListener(v -> translateInput());
        speakButton.setOnClickListener(v -> speakResult());
        duplicateButton.setOnClickListener(v -> copyResult());
    }

    public final void applyTranslateType() {
        selectTranslateType(translateType);
    }

    public final void bindTextWatcher() {
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
    }

    public final void setLoadingVisible(boolean visible) {
        // Posted to the UI thread so callers on any thread can use it; GONE also frees the bar's
        // layout space.
        runOnUiThread(() -> progressBar.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    /**
     * 调整输入区域的底部约束
     */
    @Override
    public void setShifted(boolean shifted) {
        // True ends the text area above the translate button (input mode); false ends it above the
        // result box. setLayoutParams is what applies the change.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textContainer.getLayoutParams();
        if (shifted) {
            layoutParams.bottomToTop = ViewIds2.tv_at_translate;
        } else {
            layoutParams.bottomToTop = ViewIds2.cl_translate_result_box;
        }
        textContainer.setLayoutParams(layoutParams);
    }

    @Override
    public String getTitleText() {
        return "";
    }

    public final void clearInput() {
        // Only the text is cleared; the result box keeps its visibility.
        inputEditText.setText("");
        KeyboardHelper.showKeyboard(activityRef, inputEditText);
    }

    /**
     * Runs while BaseActivity sets up the title bar, before findViews; because that code calls
     * getRightView twice, languageSpinner and spinnerAdapter end up pointing at the second view,
     * the one that is added.
     */
    public final View createSpinnerView() {
        View spinnerView = LayoutInflater.from(this).inflate(LayoutIds.translate_select_spinner, null);
        languageSpinner = spinnerView.findViewById(ViewIds2.spinner);
        setupSpinner();
        return spinnerView;
    }

    public final void setupSpinner() {
        languageSpinner.setBackgroundColor(Color.TRANSPARENT);
        spinnerAdapter = LanguageSpinnerAdapter.createFromResource(this, ArrayIds.trans_type, LayoutIds.spinner_layout);
        spinnerAdapter.setDropDownViewResource(LayoutIds.spinner_item);
        languageSpinner.setAdapter(spinnerAdapter);
        languageSpinner.setDropDownVerticalOffset(ScreenUtil.dp2px(this, 35.0F));
        bindSpinnerListener();
    }

    public final void bindSpinnerListener() {
        languageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));
    }

    public final void resetResult() {
        // Unlike clearInput, this also hides the result box, going back to an empty input.
        inputEditText.setText("");
        resultBox.setVisibility(View.GONE);
        KeyboardHelper.showKeyboard(activityRef, inputEditText);
    }

    public final void bindFocusListener() {
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Only gaining focus switches to input mode; losing focus changes nothing.
            if (hasFocus) {
                setShifted(true);
                showPanel();
                hideResultBox();
            }
        });
    }

    public final void bindKeyboardListener() {
        SoftKeyBoardListener.setListener(this, new KeyboardChangeListener(this));
    }

    public final void showInputPanel() {
        // 翻译按钮未显示时才打开输入面板
        if (!translateButton.isShown()) {
            setShifted(true);
            showPanel();
            hideResultBox();
        }
    }


    public final void showPanel() {
        setPanelVisible(true);
    }

    public final void setPanelVisible(boolean visible) {
        // The button and the spinner are always shown or hidden together; this relies on
        // languageSpinner having been created through getRightView.
        if (visible) {
            translateButton.setVisibility(View.VISIBLE);
            languageSpinner.setVisibility(View.VISIBLE);
        } else {
            translateButton.setVisibility(View.GONE);
            languageSpinner.setVisibility(View.GONE);
        }
    }

    public final void hideResultBox() {
        resultBox.setVisibility(View.GONE);
    }

    public final void initListeners() {
        bindTextWatcher();
        bindKeyboardListener();
        bindFocusListener();
    }

    public final void onMainButtonClick() {
        // The clear button does two jobs: with a result on screen it also hides the result,
        // otherwise it only empties the input. Both paths reopen the keyboard.
        if (resultBox.isShown()) {
            resetResult();
        } else {
            clearInput();
        }
    }

    /**
     * 翻译输入内容
     */
    public final void translateInput() {
        // The input is trimmed before it reaches the presenter; whitespace-only text such as "  "
        // keeps the button enabled but sends "".
        String input = inputEditText.getText().toString().trim();
        presenter.translate(input);
    }

    /**
     * 朗读翻译结果，结果为空时给出提示
     */
    public final void speakResult() {
        String result = resultText.getText().toString();
        // An empty result shows a toast instead of calling TTS; otherwise the text plays with the
        // presenter's text source.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(TextTranslateActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        TtsManager.getInstance().play(result, presenter.getTextSource());
    }

    /**
     * 把翻译结果View交给presenter处理
     */
    public final void copyResult() {
        presenter.copyText(this, resultText);
    }

    /**
     * 根据输入内容切换清空按钮的显示和翻译按钮的可用状态
     */
    public final void updateClearButton(Editable edit) {
        // Example: "" hides the clear button (still taking space, as INVISIBLE) and disables
        // translate; "a" shows the button and enables translate.
        if (TextUtils.isEmpty(edit.toString())) {
            clearButton.setVisibility(View.INVISIBLE);
            translateButton.setEnabled(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            translateButton.setEnabled(true);
        }
    }

    public final void selectTranslateType(TranslateType type) {
        translateType = type;
        // The spinner position and the button label follow the direction; both Chinese-source
        // directions use the translate_cn label. Any other value only updates the field.
        switch (type) {
            case CHINESE2ENGLISH:
                selectLanguage(0, StringIds.translate_cn);
                break;
            case ENGLISH2CHINESE:
                selectLanguage(1, StringIds.translate_en);
                break;
            case CHINESE2WEI:
                selectLanguage(2, StringIds.translate_cn);
                break;
            case WEI2CHINESE:
                selectLanguage(3, StringIds.translate_wei);
                break;
            default:
        }
    }

    public final void selectLanguage(int index, int textId) {
        languageSpinner.setSelection(index);
        // The adapter's layout mode is kept equal to the selected index.
        spinnerAdapter.setLayoutMode(index);
        String buttonText = getResources().getString(textId);
        translateButton.setText(buttonText);
    }

    /**
     * 在UI线程用Toast显示文字
     *
     * @param message 要显示的文字
     */
    @Override
    public void showToast(final String message) {
        // Posted to the UI thread, so the presenter may call it from a background thread.
        runOnUiThread(() -> {
            Toast.makeText(TextTranslateActivity.this, message, Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * 用Toast显示指定的字符串资源
     *
     * @param messageRes 字符串资源id
     */
    @Override
    public void showToast(int messageRes) {
        String message = getResources().getString(messageRes);
        showToast(message);
    }

    public final void setTranslateType(int type) {
        // Applied before the switch, so an index outside 0 to 3 still reaches the adapter; for 0
        // to 3, selectTranslateType sets the same mode again.
        spinnerAdapter.setLayoutMode(type);
        // The previous direction is kept so playback can be stopped only when the direction
        // actually changes.
        TranslateType lastType = this.translateType;
        switch (type) {
            case 0:
                selectTranslateType(TranslateType.CHINESE2ENGLISH);
                break;
            case 1:
                selectTranslateType(TranslateType.ENGLISH2CHINESE);
                break;
            case 2:
                selectTranslateType(TranslateType.CHINESE2WEI);
                break;
            case 3:
                selectTranslateType(TranslateType.WEI2CHINESE);
                break;
            default:
        }

        // Out-of-range indices save the unchanged direction and leave playback running; picking
        // the same direction again does not stop playback either.
        TranslateType.saveLastType(getApplicationContext(), this.translateType);
        if (this.translateType != lastType) {
            TtsManager.getInstance().stopPlayer();
        }
    }

}
