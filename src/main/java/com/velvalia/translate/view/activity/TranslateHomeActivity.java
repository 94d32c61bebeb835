/*
 * Home screen that offers text and voice translation and a title-bar spinner for choosing one of
 * four translation directions. onCreate sets the layout, which builds the spinner through
 * getRightView. It then reads whether the screen was opened from the keyboard, binds both entry
 * buttons, and initializes TranslateEngine only when the network is available. Each onResume
 * reloads the last saved direction and moves the spinner to it; setTranslateType maps a spinner
 * index back to a direction and saves it, using the same index order as selectSpinnerItem. The
 * voice path checks permission first and passes the current direction to the voice screen.
 */
package com.velvalia.translate.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.tools.ScreenUtil;
import com.velvalia.translate.model.net.TranslateEngine;
import com.velvalia.translate.view.activity.textTranslate.TextTranslateActivity;
import com.velvalia.translate.view.activity.voicetranslate.VoiceTranslateActivity;

import unnamed.ArrayIds;
import unnamed.HttpClientHelper;
import unnamed.LanguageSpinnerAdapter;
import unnamed.LayoutIds;
import unnamed.PermissionHelper;
import unnamed.SpinnerSelectListener;
import unnamed.StringIds;
import unnamed.TranslatePermissionCallback;
import unnamed.TranslateType;
import unnamed.ViewIds2;

public class TranslateHomeActivity extends BaseActivity {
    public static final String TAG = "TranslateHomeActivity";

    public TextView textTranslateButton;
    public ImageView voiceTranslateButton;
    /**
     * Loaded from saved state on each resume or set by setTranslateType; sent to the voice screen
     * as a serializable extra.
     */
    public TranslateType translateType;
    public Spinner spinner;
    /**
     * Read from the "key_from_keyboard" intent extra, default false; it decides whether back
     * navigation returns to the keyboard before finishing.
     */
    public boolean fromKeyboard;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry point that forwards a spinner index to setTranslateType.
     */
    public static void changeTranslateType(TranslateHomeActivity activity, int type) {
        activity.setTranslateType(type);
    }

    /**
     * 设置点击事件监听
     */
    public final void bindClicks() {
        textTranslateButton.setOnClickListener(v -> openTextTranslate());
        voiceTranslateButton.setOnClickListener(v -> openVoiceOrRequestPermission());
    }

    /**
     * 先获取权限，然后打开语音翻译界面
     */
    public final void openVoiceOrRequestPermission() {
        // Without permission the voice screen is not opened here; the request goes to
        // TranslatePermissionCallback, which receives this activity.
        if (!PermissionHelper.hasPermission(this)) {
            PermissionHelper.requestPermission(this, new TranslatePermissionCallback(this));
        } else {
            openVoiceTranslate();
        }
    }

    /**
     * 初始化View
     */
    public final void bindViews() {
        textTranslateButton = findViewById(ViewIds2.tv_arh_text_translate);
        voiceTranslateButton = findViewById(ViewIds2.voice_translate);
    }

    /**
     * 打开语音翻译界面
     */
    public final void openVoiceTranslate() {
        // The voice screen gets the current direction under "key_translate_type"; the text screen
        // instead reads the saved direction itself.
        Intent voiceIntent = new Intent(TranslateHomeActivity.this, VoiceTranslateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_translate_type", translateType);
        voiceIntent.putExtras(bundle);
        startActivity(voiceIntent);
    }

    /**
     * 打开文字翻译界面
     */
    public final void openTextTranslate() {
        Intent textIntent = new Intent(TranslateHomeActivity.this, TextTranslateActivity.class);
        startActivity(textIntent);
    }

    public final void readKeyboardFlag() {
        Intent intent = getIntent();
        this.fromKeyboard = intent.getBooleanExtra("key_from_keyboard", false);
    }

    public final void initAll() {
        bindViews();
        bindClicks();
    }

    /**
     * 检测网络，提示用户联网
     */
    public final boolean showNetworkError() {
        // Returns true after showing the toast when offline, which onCreate treats as a reason to
        // skip engine setup.
        if (!HttpClientHelper.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen in both cases.
        if (fromKeyboard) {
            // 从键盘进入时先回到键盘
            returnToKeyboard();
        }
        // 无论fromKeyboard的值是什么，finish本界面一定要放在最后面
        finish();
    }

    /**
     * 没有联网时只做提示，不初始化翻译引擎
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // 设置对应的View
        setContentView(LayoutIds.activity_translate_home);
        readKeyboardFlag();
        initAll();
        // Offline, the screen stays open with working buttons, but TranslateEngine.init is not
        // called in this onCreate.
        if (showNetworkError()) return;
        TranslateEngine.getInstance().init();
    }

    @Override
    public void onResume() {
        super.onResume();
        Spinner spinner = this.spinner;
        // spinner is null when the layout has no right-side container, because getRightView was
        // never called.
        if (spinner != null) {
            initSpinnerState(spinner);
        }
    }

    @Override
    public int getBackTipRes() {
        return StringIds.convenient_translate;
    }

    @Override
    public View getRightView() {
        // Inflated on each call; since BaseActivity calls this twice, the spinner field ends up
        // pointing at the second spinner, the one actually added to the bar.
        View spinnerView = LayoutInflater.from(this).inflate(LayoutIds.translate_select_spinner, null);
        setupSpinner(spinnerView);
        return spinnerView;
    }

    @Override
    public boolean shouldSkipFinish() {
        if (fromKeyboard) {
            returnToKeyboard();
        }
        finish();
        return true;
    }

    public static void launchVoiceTranslate(TranslateHomeActivity activity) {
        activity.openVoiceTranslate();
    }

    public final void initSpinnerState(Spinner spinner) {
        // Reloading on every resume picks up a direction saved by another screen, since both
        // screens store it through TranslateType.saveLastType.
        this.translateType = TranslateType.loadLastType(this);
        selectSpinnerItem(spinner);
    }

    public final LanguageSpinnerAdapter setupSpinnerAdapter(Spinner spinner) {
        spinner.setBackgroundColor(Color.TRANSPARENT);
        LanguageSpinnerAdapter spinnerAdapter = LanguageSpinnerAdapter.createFromResource(this, ArrayIds.trans_type, LayoutIds.spinner_layout);
        spinnerAdapter.setDropDownViewResource(LayoutIds.spinner_item);
        spinner.setAdapter(spinnerAdapter);
        return spinnerAdapter;
    }

    public final void selectSpinnerItem(Spinner spinner) {
        // Maps each direction to spinner positions 0 to 3, the same positions setTranslateType
        // reads; any other value leaves the current selection unchanged.
        switch (translateType) {
            case CHINESE2ENGLISH:
                spinner.setSelection(0);
                break;
            case ENGLISH2CHINESE:
                spinner.setSelection(1);
                break;
            case CHINESE2WEI:
                spinner.setSelection(2);
                break;
            case WEI2CHINESE:
                spinner.setSelection(3);
                break;
            default:
        }
    }

    public final void setTranslateType(int type) {
        // Example: index 2 selects CHINESE2WEI and saves it. An index outside 0 to 3 leaves
        // translateType as it was, but it is still saved.
        switch (type) {
            case 0:
                translateType = TranslateType.CHINESE2ENGLISH;
                break;
            case 1:
                translateType = TranslateType.ENGLISH2CHINESE;
                break;
            case 2:
                translateType = TranslateType.CHINESE2WEI;
                break;
            case 3:
                translateType = TranslateType.WEI2CHINESE;
                break;
            default:
        }
        TranslateType.saveLastType(this, translateType);
    }

    /**
     * 设置Spinner，包括选项内容，选择结果和选择项
     */
    public final void setupSpinner(View spinnerView) {
        spinner = spinnerView.findViewById(ViewIds2.spinner);
        LanguageSpinnerAdapter adapter = setupSpinnerAdapter(spinner);
        // Shifts the drop-down list 35dp downward, converted to pixels for this screen.
        spinner.setDropDownVerticalOffset(ScreenUtil.dp2px(this, 35.0F));
        bindSpinnerListener(spinner, adapter);
    }

    public final void bindSpinnerListener(Spinner spinner, LanguageSpinnerAdapter spinnerAdapter) {
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, spinnerAdapter));
    }

    @Override
    public String getTitleText() {
        return "";
    }
}
