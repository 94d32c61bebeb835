/*
 * Singleton that owns the keyboard's whole input view and decides which keyboard shows. createView
 * inflates the view using the static ime service, which setIme must supply first, and registers
 * that service as the listener of each subview; keyboards are built lazily per type and cached.
 * showKeyboard is the single place where the current type changes: it updates the remembered
 * types, saves the last text keyboard, resets shift and reports the input mode. The other panels
 * are inflated from ViewStubs on first use through panel(), hide the keyboard with coverKeyboard
 * while open, and showHandwriteViews brings the keyboard back.
 */
package com.velvalia.hcicloudinput.service;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;
import com.velvalia.hcicloudinput.ui.KeyBoardsSelect.KeyboardRadioGroup;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;
import com.velvalia.hcicloudinput.ui.activity.FeedbackActivity;
import com.velvalia.hcicloudinput.ui.activity.GuidActivity;
import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.ui.activity.SettingsActivity;
import com.velvalia.hcicloudinput.ui.activity.SkinSettingActivity;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;
import com.velvalia.hcicloudinput.ui.asr.VoiceInputViewKt;
import com.velvalia.hcicloudinput.ui.clipboard.ClipboardRecyclerView;
import com.velvalia.hcicloudinput.ui.clipboard.MyGrayBg;
import com.velvalia.hcicloudinput.ui.editTools.EditGroupView;
import com.velvalia.hcicloudinput.ui.emoji.EmojiView;
import com.velvalia.hcicloudinput.ui.frequentlyphrase.PhraseView;
import com.velvalia.hcicloudinput.ui.keyboard.HciKeyboard;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;
import com.velvalia.hcicloudinput.ui.keyboard.OnKeyboardModeListener;
import com.velvalia.hcicloudinput.ui.quickTools.QuickToolPermissionView;
import com.velvalia.hcicloudinput.ui.quickTools.QuickToolsGridView;
import com.velvalia.hcicloudinput.ui.symbol.SymbolView;
import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;
import com.velvalia.translate.view.activity.TranslateHomeActivity;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComposingPopup;
import unnamed.ConfigHolder;
import unnamed.HeightAdjustPopup;
import unnamed.ToastHelper;
import unnamed.KeyboardDismissTask;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PreferenceStore;
import unnamed.StrokeViewController;
import unnamed.SyllableView;

/**
 * 键盘切换管理：建立输入视图并把各个视图连到输入法服务，按输入框类型与按键切换键盘，
 * 每次切换都通过 OnKeyboardModeListener.onInputModeChange 报告输入模式。
 */
public class KeyboardSwitcher {
    public static final String TAG = "KeyboardSwitcher";

    /** Keyboard types; 0-4 are also the KbType ids of the keyboard picker. */
    public static final int KB_CN_T9 = 0;
    public static final int KB_CN_QWERTY = 1;
    public static final int KB_HW_HALF = 2;
    public static final int KB_HW_FULL = 3;
    public static final int KB_EN = 4;
    /**
     * Types 5 and above are never remembered as the last text keyboard, because isTextType covers
     * only 0 to 4.
     */
    public static final int KB_NUM = 5;
    public static final int KB_NUM_T9 = 6;
    public static final int KB_PSW = 7;
    public static final int KB_URI = 8;
    public static final int KB_EMAIL = 9;

    /** Where the last text keyboard is kept (the legacy key would wipe all settings on start). */
    public static final String KEY_LAST_TEXT_KEYBOARD = "key_last_text_keyboard_type";
    /**
     * Stores heightScale as a float, where 1 is the keyboard's natural height.
     */
    public static final String KEY_HEIGHT_SCALE = "key_keyboard_height_scale";
    /**
     * Set to true on every activity that launch() starts.
     */
    public static final String EXTRA_FROM_KEYBOARD = "key_from_keyboard";
    public static final long TOAST_TIME = 2000L;

    /**
     * Built eagerly with the class; all of the switcher's state lives in this one object.
     */
    public static final KeyboardSwitcher INSTANCE = new KeyboardSwitcher();
    /**
     * The service serves as the Context and as the listener everywhere; it must be set before
     * createView and before any preference access.
     */
    public static HciCloudIME ime;

    /**
     * 返回键盘的动作
     */
    public interface BackAction {
        void onBack();
    }

    /**
     * Set by createView and null before it; most methods check it, or the subview fields, before
     * touching views.
     */
    public View rootView;
    public View inputArea;
    public CandidateView candidateView;
    public KeyboardView keyboardView;
    public SyllableView syllableView;
    public StrokeViewController strokeController;
    public ComposingPopup composingPopup;
    public SymbolView symbolView;
    public View moreCandidateView;
    public GridView moreCandidateGrid;
    public ArrayAdapter<String> moreCandidateAdapter;
    public HeightAdjustPopup heightAdjustPopup;
    public PopupWindow popupWindow;
    /**
     * The skin this view was built with; loadLastKeyboard compares its skinId with a fresh UITheme
     * to detect a skin change.
     */
    public UITheme theme;

    public KeyboardRadioGroup kbSelectView;
    public QuickToolPermissionView quickPermissionView;
    public QuickToolsGridView quickToolsView;
    public EditGroupView editView;
    public EmojiView emojiView;
    public PhraseView phraseView;
    public ClipboardRecyclerView clipboardView;
    public MyGrayBg grayView;
    public VoiceInputViewKt voiceView;
    /** The voice panel covers the keyboard; it shows again when voice ends. */
    public boolean voiceCovering;

    /**
     * One keyboard per type, built on first request by keyboardOf and dropped by createView and
     * onInputStart.
     */
    public final SparseArray<HciKeyboard> keyboards = new SparseArray<>();
    public HciKeyboard currentKeyboard;
    /**
     * -1 means no keyboard has been shown yet; createView re-shows the type only when this is 0 or
     * more.
     */
    public int currentType = -1;
    /**
     * The text keyboard that was showing when a non-text keyboard replaced it;
     * restoreKeyboardOnBack returns to it.
     */
    public int previousType = -1;
    /**
     * Updated by every text keyboard shown, whatever the field kind, unlike the saved preference.
     */
    public int lastTextType = KB_CN_QWERTY;
    public int lastHandwriteType = KB_HW_HALF;
    public int lastChineseType = KB_CN_QWERTY;
    /**
     * The last field kind from switchToKeyboard; showKeyboard saves the text keyboard only while
     * this is 0 or 1, and isMode7 tests it for 7.
     */
    public int fieldType = 1;
    public int imeAction;
    public OnKeyboardModeListener modeListener;

    public boolean shifted;
    public boolean capsLock;
    public boolean floatingMode;
    public boolean pendingFloating;
    public boolean symbolVisible;
    /**
     * Multiplier on the keyboard's natural height, read from preferences in createView.
     */
    public float heightScale = 1f;
    /**
     * The last list from setCandidateData, kept by reference; updateMoreCandidates fills the grid
     * from it.
     */
    public List<String> candidates = new ArrayList<>();

    public static KeyboardSwitcher getInstance() {
        return INSTANCE;
    }

    public static void setIme(HciCloudIME service) {
        ime = service;
    }

    public static String getTag() {
        return TAG;
    }

    public static PopupWindow getPopupWindow(KeyboardSwitcher switcher) {
        return switcher.popupWindow;
    }

    public static HciKeyboard getCurrentKeyboard(KeyboardSwitcher switcher) {
        return switcher.currentKeyboard;
    }

    public static StrokeViewController getHandwriteView(KeyboardSwitcher switcher) {
        return switcher.strokeController;
    }

    // ---------------------------------------------------------------- view

    /**
     * 建立输入视图：套用皮肤，并把输入法服务注册为各个视图的监听者
     */
    public View createView() {
        // ime doubles as the Context here, so setIme must already have run.
        Context context = ime;
        theme = new UITheme(context);
        // Cached keyboards are dropped, so every type is built again the next time it is shown.
        keyboards.clear();
        // The previous view's panel fields are cleared before the new root is inflated, because
        // the new root has its own uninflated stubs.
        releasePanels();
        rootView = LayoutInflater.from(context).inflate(R.layout.input_view, null);
        inputArea = rootView.findViewById(R.id.input_area);

        candidateView = (CandidateView) rootView.findViewById(R.id.candidate);
        candidateView.applyTheme(theme);
        candidateView.setOnCandidateActionListener(ime);

        keyboardView = (KeyboardView) rootView.findViewById(R.id.input_keyboard);
        keyboardView.applyTheme(theme);
        keyboardView.setOnKeyboardActionListener(ime);
        // The saved height scale applies to the new keyboard view at once, and defaults to 1 when
        // nothing is saved.
        heightScale = PreferenceStore.getInstance(context).getFloat(KEY_HEIGHT_SCALE, 1f);
        keyboardView.setHeightScale(heightScale);

        syllableView = new SyllableView(rootView, ime);
        syllableView.applyTheme(theme);

        composingPopup = new ComposingPopup(rootView);
        composingPopup.applyTheme(theme);
        composingPopup.setFloating(floatingMode);

        symbolView = (SymbolView) rootView.findViewById(R.id.symbol);
        symbolView.applyTheme(theme);
        symbolView.setOnSymbolActionListener(ime);

        moreCandidateView = rootView.findViewById(R.id.more_candidate_view);
        moreCandidateView.setBackground(theme.getDrawable("candidate_bg"));
        moreCandidateGrid = (GridView) rootView.findViewById(R.id.more_candidate_recyclerview);
        // Each cell is centred and coloured from the theme field when the grid draws it.
        moreCandidateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(theme.getColorInt("colorCandidateText"));
                return tv;
            }
        };
        moreCandidateGrid.setAdapter(moreCandidateAdapter);
        // The grid is filled from candidates, so a cell's position is also its candidate index;
        // the grid closes before the choice is passed to the service.
        moreCandidateGrid.setOnItemClickListener((parent, view, position, id) -> {
            dismissMoreCandidates();
            ime.onCandidateSelected(position);
        });
        rootView.findViewById(R.id.more_candidate_back).setOnClickListener(v -> dismissMoreCandidates());
        // The down button asks the service for more candidates, which arrive through
        // setCandidateData; that method refills the grid while it is visible.
        rootView.findViewById(R.id.more_candidate_down).setOnClickListener(v -> ime.getMoreList());

        // Handwriting is optional: if its controller cannot be built, the field stays null and
        // every later use checks for that.
        try {
            strokeController = new StrokeViewController(rootView, ime);
            strokeController.applyTheme(theme);
        } catch (RuntimeException e) {
            Logger.error(TAG, "handwriting board unavailable: " + e);
            strokeController = null;
        }

        // The clipboard view watches the primary clip from the start.
        panel(R.id.clipboard_stub, R.id.crv_clipboard_recyclerview);

        // The type that was showing before the rebuild is shown again on the new KeyboardView;
        // before the first showKeyboard nothing is shown here.
        if (currentType >= 0) {
            int type = currentType;
            currentType = -1;
            showKeyboard(type);
        }
        return rootView;
    }

    public void setKeyboardModeListener(OnKeyboardModeListener listener) {
        modeListener = listener;
    }

    public final HciKeyboard keyboardOf(int type) {
        // A cached keyboard is returned as it is.
        HciKeyboard kb = keyboards.get(type);
        if (kb != null) {
            return kb;
        }
        // Each type has its own layout resource; the last two constructor arguments are passed as
        // written.
        switch (type) {
            case KB_CN_T9:
                kb = new HciKeyboard(ime, R.xml.cn_t9, type, 0, 0);
                break;
            case KB_HW_HALF:
                kb = new HciKeyboard(ime, R.xml.hwr_keyboard_half, type, 2, 2);
                break;
            case KB_HW_FULL:
                kb = new HciKeyboard(ime, R.xml.hwr_keyboard_full, type, 3, 2);
                break;
            case KB_EN:
                kb = new HciKeyboard(ime, R.xml.en_qwerty, type, 4, 0);
                break;
            case KB_NUM:
                kb = new HciKeyboard(ime, R.xml.num, type, 4, 1);
                break;
            case KB_NUM_T9:
                kb = new HciKeyboard(ime, R.xml.num_t9, type, 4, 1);
                break;
            case KB_PSW:
                kb = new HciKeyboard(ime, R.xml.psw_qwerty, type, 4, 1);
                break;
            case KB_URI:
                kb = new HciKeyboard(ime, R.xml.en_uri, type, 4, 0);
                break;
            case KB_EMAIL:
                kb = new HciKeyboard(ime, R.xml.en_email, type, 4, 0);
                break;
            case KB_CN_QWERTY:
            // Any unknown type builds the Chinese QWERTY layout.
            default:
                kb = new HciKeyboard(ime, R.xml.cn_qwerty, KB_CN_QWERTY, 1, 0);
                break;
        }
        // The cache key is the keyboard's own getType(), not the argument.
        keyboards.put(kb.getType(), kb);
        return kb;
    }

    public static boolean isTextType(int type) {
        // The text keyboards are the Chinese, English and handwriting ones (0 to 4); the number,
        // password, address and e-mail keyboards are not.
        return type == KB_CN_T9 || type == KB_CN_QWERTY || type == KB_EN || type == KB_HW_HALF || type == KB_HW_FULL;
    }

    public static boolean isHandwriteType(int type) {
        return type == KB_HW_HALF || type == KB_HW_FULL;
    }

    /**
     * 显示一种键盘，并报告它的输入模式
     */
    public void showKeyboard(int type) {
        HciKeyboard kb = keyboardOf(type);
        // previousType is set only when leaving a text keyboard for a non-text one. Going from
        // Chinese QWERTY (1) to numbers (5) stores 1; going on from numbers to password (7) leaves
        // it at 1, so back still returns to 1.
        if (currentType >= 0 && currentType != type && !isTextType(type) && isTextType(currentType)) {
            previousType = currentType;
        }
        currentType = kb.getType();
        currentKeyboard = kb;
        if (isTextType(currentType)) {
            lastTextType = currentType;
            // The choice is saved only in plain text fields (field kind 0 or 1), so a text
            // keyboard picked inside a number or password field is not written to preferences.
            if (fieldType == 1 || fieldType == 0) {
                PreferenceStore.getInstance(ime).putInt(KEY_LAST_TEXT_KEYBOARD, currentType);
            }
        }
        if (isHandwriteType(currentType)) {
            lastHandwriteType = currentType;
        }
        if (currentType == KB_CN_T9 || currentType == KB_CN_QWERTY) {
            lastChineseType = currentType;
        }
        // Shift and caps lock are cleared on every switch without calling onShiftModeChange; only
        // the view is told.
        shifted = false;
        capsLock = false;
        // Before createView there is no view; the state above is still recorded, and createView
        // shows this keyboard later.
        if (keyboardView != null) {
            keyboardView.setKeyboard(kb);
            keyboardView.setShifted(false);
            showHandwriteViews();
        }
        if (modeListener != null) {
            // Reported on every call, even when the same keyboard is shown again.
            modeListener.onInputModeChange(kb.getInputMode());
        }
    }

    // ---------------------------------------------------------------- switching

    public void loadLastKeyboard() {
        // A skin chosen since the view was built: the keyboard is built anew in it.
        if (theme != null && new UITheme(ime).skinId != theme.skinId) {
            // When the saved skin differs from the one this view was built with, the whole view is
            // rebuilt. The rebuilt clipboard view is a new object, so its pending-clip flag is
            // carried over by hand.
            boolean pendingClip = clipboardView != null && clipboardView.hasPendingClip;
            ime.setInputView(createView());
            if (clipboardView != null) {
                clipboardView.hasPendingClip = pendingClip;
            }
        }
        if (candidateView != null) {
            candidateView.refreshTextSize();
        }
        // A stored value outside 0 to 4 falls back to Chinese QWERTY, which is also the default
        // when nothing is stored.
        int type = PreferenceStore.getInstance(ime).getInt(KEY_LAST_TEXT_KEYBOARD, KB_CN_QWERTY);
        showKeyboard(isTextType(type) ? type : KB_CN_QWERTY);
    }

    /**
     * 按输入框类型选择键盘：1 文本，3 数字/电话/日期，4 网址，5 邮箱，7 密码
     */
    public void switchToKeyboard(int type, int action, boolean restoring) {
        // The field kind is stored before any keyboard is shown, because showKeyboard reads it to
        // decide whether to save the text keyboard.
        fieldType = type;
        imeAction = action;
        switch (type) {
            case 3:
                showKeyboard(KB_NUM_T9);
                break;
            case 4:
                showKeyboard(KB_URI);
                break;
            case 5:
                showKeyboard(KB_EMAIL);
                break;
            case 7:
                showKeyboard(KB_PSW);
                break;
            default:
                // Other field kinds keep the text keyboard that is showing, or else return to the
                // last one; for example, after a number field showed type 6, a text field gets
                // lastTextType.
                showKeyboard(isTextType(currentType) ? currentType : lastTextType);
                break;
        }
    }

    public int getCurrentKeyboardType() {
        return currentType;
    }

    public void switchToCnQwerty() {
        showKeyboard(KB_CN_QWERTY);
    }

    public void switchToCnT9() {
        showKeyboard(KB_CN_T9);
    }

    public void switchToEnKeyboard() {
        showKeyboard(KB_EN);
    }

    public void switchToNumKeyboard() {
        showKeyboard(KB_NUM);
    }

    public void switchToNumT9Keyboard() {
        showKeyboard(KB_NUM_T9);
    }

    public void switchToNumT9Mode() {
        showKeyboard(KB_NUM_T9);
    }

    public void switchToQwertyPsw() {
        showKeyboard(KB_PSW);
    }

    public void switchToWinHandwrite() {
        showKeyboard(KB_HW_HALF);
    }

    public void switchToFulHandwrite() {
        showKeyboard(KB_HW_FULL);
    }

    public void switchToHandwriteMode() {
        // Reopens whichever handwriting layout, half or full, was shown last.
        showKeyboard(lastHandwriteType);
    }

    /** Back from handwriting to the last typing keyboard. */
    public void switchByKeyboardName() {
        // The saved type may be a handwriting one, since showKeyboard saves those too; in that
        // case, as for any other non-typing value, Chinese QWERTY is shown.
        int type = PreferenceStore.getInstance(ime).getInt(KEY_LAST_TEXT_KEYBOARD, KB_CN_QWERTY);
        showKeyboard(isTextType(type) && !isHandwriteType(type) ? type : KB_CN_QWERTY);
    }

    /** Back from the number, password or symbol keyboard to the one before it; in a password field to the password keyboard. */
    public void restoreKeyboardOnBack() {
        // Checked in order: a password field first, then the recorded previous keyboard, then
        // lastTextType when no previous keyboard was ever recorded.
        showKeyboard(isMode7() ? KB_PSW : previousType >= 0 ? previousType : lastTextType);
    }

    /** Chinese ⇄ English. */
    public void toggleInputMode() {
        // From English the switch goes back to the last Chinese keyboard (T9 or QWERTY, QWERTY at
        // first); from any other keyboard, handwriting and numbers included, it goes to English.
        if (currentType == KB_EN) {
            int type = previousChinese();
            showKeyboard(type);
        } else {
            showKeyboard(KB_EN);
        }
    }

    public final int previousChinese() {
        return lastChineseType;
    }

    // ---------------------------------------------------------------- shift

    public void toggleShift() {
        // With caps lock on, one press clears both caps lock and shift; otherwise the press flips
        // shift.
        if (capsLock) {
            capsLock = false;
            applyShift(false);
        } else {
            applyShift(!shifted);
        }
    }

    public void toggleCapsLock() {
        // Turning caps lock on also sets shift, and turning it off clears shift.
        capsLock = !capsLock;
        applyShift(capsLock);
    }

    /** Caps lock keeps the capitals: only setShift(true) passes while it is on. */
    public void setShift(boolean shift) {
        if (capsLock && !shift) {
            return;
        }
        applyShift(shift);
    }

    public final void applyShift(boolean shift) {
        // The only path that tells modeListener about shift; showKeyboard resets shift without
        // going through it.
        shifted = shift;
        if (keyboardView != null) {
            keyboardView.setShifted(shift);
        }
        if (modeListener != null) {
            modeListener.onShiftModeChange(shift);
        }
    }

    public boolean isShifted() {
        return shifted;
    }

    public boolean isCapsLock() {
        return capsLock;
    }

    // ---------------------------------------------------------------- queries

    public boolean isEnQwertyKeyboard() {
        return currentType == KB_EN;
    }

    /** Whether the field is a password field. */
    public boolean isMode7() {
        return fieldType == 7;
    }

    public boolean isFloatingMode() {
        return floatingMode;
    }

    public boolean isHandwriteLayout() {
        return isHandwriteType(currentType);
    }

    public boolean isSymbolVisible() {
        return symbolVisible;
    }

    public View getInputArea() {
        return inputArea;
    }

    public int getInputAreaHeight() {
        // 0 before createView and before the first layout pass.
        return inputArea == null ? 0 : inputArea.getHeight();
    }

    public int getTotalHeight() {
        return rootView == null ? 0 : rootView.getHeight();
    }

    // ---------------------------------------------------------------- heights

    public void setKeyboardHeight(int height) {
        // A natural height of 0, before the keyboard is measured, is skipped, so the division
        // below never divides by zero.
        if (keyboardView == null || keyboardView.getNaturalHeight() == 0) {
            return;
        }
        // For example, asking a 600 px keyboard to be 450 px gives 0.75; the value stays in memory
        // only until saveHeightScale writes it.
        heightScale = height / (float) keyboardView.getNaturalHeight();
        keyboardView.setHeightScale(heightScale);
    }

    public void resetKeyboardHeight() {
        // Unlike setKeyboardHeight, a reset is saved at once.
        heightScale = 1f;
        if (keyboardView != null) {
            keyboardView.setHeightScale(1f);
        }
        PreferenceStore.getInstance(ime).putFloat(KEY_HEIGHT_SCALE, 1f);
    }

    public void saveHeightScale() {
        // Saves whatever scale the last setKeyboardHeight left, then closes the adjust popup.
        PreferenceStore.getInstance(ime).putFloat(KEY_HEIGHT_SCALE, heightScale);
        if (heightAdjustPopup != null) {
            heightAdjustPopup.dismissPopup();
        }
    }

    public void setPendingHeight(int height) {
        // Same as setKeyboardHeight: the height applies now and is saved only by saveHeightScale.
        setKeyboardHeight(height);
    }

    public void setPendingFlag(boolean flag) {
        pendingFloating = flag;
    }

    public void setBottomMargin(int margin) {
        // Only MarginLayoutParams carry a bottom margin, so other params make the call a no-op;
        // the params are set again so the change gets laid out.
        if (rootView != null && rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            lp.bottomMargin = margin;
            rootView.setLayoutParams(lp);
        }
    }

    public void adjustKeyboardHeight() {
        // Closing the panels and icons first puts the keyboard back before the popup is placed
        // against it.
        resetIcons();
        // The popup is made once and reused until onInputStart drops it.
        if (heightAdjustPopup == null) {
            heightAdjustPopup = new HeightAdjustPopup(rootView, ime);
        }
        int[] location = new int[2];
        // Requires createView to have run, since inputArea and rootView are used unchecked; the
        // area's window position and the current bottom margin place the popup.
        inputArea.getLocationInWindow(location);
        int margin = rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) rootView.getLayoutParams()).bottomMargin : 0;
        heightAdjustPopup.showAt(location[0], location[1], margin);
    }

    // ---------------------------------------------------------------- lifecycle

    public void onFinishInput() {
        dismissPopup();
        dismissMoreCandidates();
        if (composingPopup != null) {
            composingPopup.hideAll();
        }
        hideVoiceAndAsr();
        // A new list replaces candidates instead of clearing it, because setCandidateData kept the
        // caller's list by reference.
        candidates = new ArrayList<>();
        if (candidateView != null) {
            candidateView.setCandidateData(new ArrayList<String>());
        }
    }

    /** Resets the views (configuration change, service end). */
    public void onInputStart() {
        // Does everything onFinishInput does, then fully dismisses the composing popups, drops the
        // height popup and empties the keyboard cache. currentKeyboard still points to the old
        // keyboard until the next showKeyboard.
        onFinishInput();
        if (composingPopup != null) {
            composingPopup.dismissAll();
        }
        if (strokeController != null) {
            strokeController.hideStroke();
        }
        if (heightAdjustPopup != null) {
            heightAdjustPopup.dismissPopup();
            heightAdjustPopup = null;
        }
        keyboards.clear();
    }

    /** Long press on the cursor icon: the candidate bar moves the cursor. */
    public void shutdown() {
        if (candidateView != null) {
            candidateView.setCursorMoving();
        }
    }

    public void syncLayoutMode() {
        // Closes the more-candidates grid and any open panel, and shows the current keyboard's own
        // views again.
        dismissMoreCandidates();
        showHandwriteViews();
    }

    // ---------------------------------------------------------------- candidates

    public void setCandidateData(List<String> list, List<String> syllables) {
        candidates = list;
        if (candidateView != null) {
            candidateView.setCandidateData(list);
        }
        // Syllables go to the syllable bar only on the Chinese T9 keyboard; on other keyboards
        // they are ignored.
        if (syllableView != null && currentType == KB_CN_T9) {
            syllableView.setSyllables(syllables);
        }
        // An open more-candidates grid is refilled at once, for example after the down button
        // fetched more candidates.
        if (moreCandidateView != null && moreCandidateView.getVisibility() == View.VISIBLE) {
            moreCandidateAdapter.clear();
            moreCandidateAdapter.addAll(list);
        }
    }

    public void setAssociateData(List<String> list) {
        if (candidateView != null) {
            candidateView.setAssociateData(list);
        }
    }

    public void setComposingText(String text) {
        if (composingPopup != null) {
            composingPopup.setComposingText(text);
        }
    }

    public void updateMoreCandidates() {
        if (moreCandidateView == null) {
            return;
        }
        moreCandidateAdapter.clear();
        moreCandidateAdapter.addAll(candidates);
        moreCandidateView.setVisibility(View.VISIBLE);
        // keyboardView is used unchecked here; INVISIBLE rather than GONE keeps the keyboard's
        // space in the layout.
        keyboardView.setVisibility(View.INVISIBLE);
    }

    public void dismissMoreCandidates() {
        // Acts only while the grid is visible, so a call while it is closed leaves the keyboard's
        // visibility untouched.
        if (moreCandidateView != null && moreCandidateView.getVisibility() == View.VISIBLE) {
            moreCandidateView.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- panels

    /** Inflates a panel of another part on first use; null when it cannot be built. */
    @SuppressWarnings("unchecked")
    public final <T extends View> T panel(int stubId, int viewId) {
        if (rootView == null) {
            return null;
        }
        // A ViewStub is replaced by its layout when it inflates, and from then on the layout is
        // found by viewId, so setupPanel runs only on the first call for each panel.
        View v = rootView.findViewById(viewId);
        if (v == null) {
            View stub = rootView.findViewById(stubId);
            // With neither the view nor the stub in this root the panel cannot be built, so every
            // caller must check for null.
            if (!(stub instanceof ViewStub)) {
                return null;
            }
            try {
                v = ((ViewStub) stub).inflate();
            } catch (RuntimeException e) {
                Logger.error(TAG, "panel unavailable: " + e);
                return null;
            }
            setupPanel(v);
        }
        // Unchecked cast: T is whatever the caller assigns the result to, and a wrong pairing of
        // ids and type fails at the caller.
        return (T) v;
    }

    public final void setupPanel(View v) {
        if (v instanceof KeyboardRadioGroup) {
            kbSelectView = (KeyboardRadioGroup) v;
            kbSelectView.setKBRadioGroupActionListener(ime);
            // The picker's selected button is the current type clamped to 0–4: -1 gives 0 and
            // password (7) gives 4.
            kbSelectView.applyTheme(theme, Math.max(0, Math.min(currentType, KB_EN)));
        } else if (v instanceof QuickToolPermissionView) {
            quickPermissionView = (QuickToolPermissionView) v;
            quickPermissionView.applyTheme(theme);
            quickPermissionView.setOnTurnOnPermissionListener(ime);
        } else if (v instanceof QuickToolsGridView) {
            quickToolsView = (QuickToolsGridView) v;
            quickToolsView.applyTheme(theme);
            quickToolsView.setOnQuickToolsActionListener(ime);
        } else if (v instanceof EditGroupView) {
            editView = (EditGroupView) v;
            editView.applyTheme(theme);
            editView.setOnEditListener(ime);
        } else if (v instanceof EmojiView) {
            emojiView = (EmojiView) v;
            emojiView.setOnEmojiClick(ime);
            emojiView.applyTheme(theme);
        } else if (v instanceof PhraseView) {
            phraseView = (PhraseView) v;
            phraseView.setHciIME(ime);
            // Leaving the panel (back, or a committed phrase) unselects the logo icon that opened it.
            phraseView.setOnBackAction(() -> {
                phraseView.hide();
                resetIcons();
            });
            phraseView.applyTheme(theme);
        } else if (v instanceof ClipboardRecyclerView) {
            clipboardView = (ClipboardRecyclerView) v;
            clipboardView.setOnClipboardItemClickListener(ime);
            clipboardView.setIme(ime);
            clipboardView.init(theme);
        } else if (v instanceof MyGrayBg) {
            // Only stored here; showClipboardDeletePopup sets its click action.
            grayView = (MyGrayBg) v;
        } else if (v instanceof VoiceInputViewKt) {
            voiceView = (VoiceInputViewKt) v;
            voiceView.setIME(ime);
            voiceView.setVoiceListener(ime);
            voiceView.applyTheme(theme);
        }
    }

    public final int panelHeight() {
        // Uses the laid-out height when there is one, else the natural height times the scale (600
        // × 0.75 = 450), and 0 without a keyboard view.
        int h = keyboardView == null ? 0 : keyboardView.getHeight();
        return h > 0 ? h : (keyboardView == null ? 0 : (int) (keyboardView.getNaturalHeight() * heightScale));
    }

    /** Hides every panel and the symbol view, and shows the keyboard again. */
    public void showHandwriteViews() {
        hidePanels();
        if (keyboardView == null) {
            return;
        }
        keyboardView.setVisibility(View.VISIBLE);
        // syllableView is used unchecked; it exists whenever keyboardView does, because createView
        // sets both.
        boolean t9 = currentType == KB_CN_T9;
        if (t9) {
            syllableView.show();
            // The syllable bar gets the keyboard's height minus its first key's height, scaled and
            // at least 1 px: (800 − 160) × 0.75 = 480.
            syllableView.setHeight(Math.max(1, (int) ((currentKeyboard.getHeight() - currentKeyboard.getKeys().get(0).height) * heightScale)));
        } else {
            syllableView.hide();
        }
        if (strokeController != null) {
            if (isHandwriteType(currentType)) {
                // The full layout passes 0 to showStroke and the half layout passes 1; other
                // keyboards hide the stroke area.
                strokeController.showStroke(currentType == KB_HW_FULL ? 0 : 1);
            } else {
                strokeController.hideStroke();
            }
        }
    }

    public final void hidePanels() {
        // The keyboard and the voice view are left as they are; coverKeyboard and hideVoiceAndAsr
        // deal with those.
        symbolVisible = false;
        if (symbolView != null) {
            symbolView.setVisibility(View.GONE);
        }
        if (moreCandidateView != null) {
            moreCandidateView.setVisibility(View.GONE);
        }
        if (kbSelectView != null) {
            kbSelectView.hide();
        }
        if (quickPermissionView != null) {
            quickPermissionView.hide();
        }
        if (quickToolsView != null) {
            quickToolsView.hide();
        }
        if (editView != null) {
            editView.hide();
        }
        if (emojiView != null) {
            emojiView.hide();
        }
        if (phraseView != null) {
            phraseView.hide();
        }
        if (clipboardView != null) {
            clipboardView.hide();
        }
    }

    public final void coverKeyboard() {
        hidePanels();
        if (keyboardView != null) {
            // INVISIBLE keeps the keyboard's space, so the input area does not shrink while a
            // panel is open.
            keyboardView.setVisibility(View.INVISIBLE);
            syllableView.hide();
        }
        if (strokeController != null) {
            strokeController.hideStroke();
        }
    }

    public void updateSymbolView() {
        coverKeyboard();
        // symbolVisible is set after coverKeyboard because coverKeyboard clears it through
        // hidePanels; symbolView must exist.
        symbolVisible = true;
        symbolView.setVisibility(View.VISIBLE);
    }

    public void updateHandwriteByKeyboard() {
        if (strokeController != null && isHandwriteType(currentType)) {
            strokeController.clearStrokes();
        }
    }

    public void handlePointTouch() {
        dismissMoreCandidates();
    }

    public void showKeyboardPanel() {
        KeyboardRadioGroup v = panel(R.id.kb_select_stub, R.id.kb_select_rb);
        if (v == null) {
            return;
        }
        coverKeyboard();
        // The full-screen handwriting option is hidden in floating mode; the setter is called only
        // when that state differs.
        if (v.hwFullHidden != floatingMode) {
            v.setHwFullHidden(floatingMode);
        }
        v.checkButtonForType(Math.max(0, Math.min(currentType, KB_EN)));
        v.show();
        // Marks the keyboard icon as selected so that a second tap on it closes the picker.
        selectIcon(4);
    }

    public void hideKbIcon() {
        if (kbSelectView != null) {
            kbSelectView.hide();
        }
        if (candidateView != null) {
            candidateView.setKBIconState(false);
        }
    }

    public void hideAsrIcon() {
        if (candidateView != null) {
            candidateView.setAsrIconState(false);
        }
        // Only voice started by startVoiceInput sets this flag; the pop-up voice from
        // startVoiceRecognition leaves it false, so ending that voice does not reset the panels.
        if (voiceCovering) {
            voiceCovering = false;
            showHandwriteViews();
        }
    }

    public void hideEmojiIcon() {
        if (emojiView != null) {
            emojiView.hide();
        }
        if (candidateView != null) {
            candidateView.setEmojiIconState(false);
        }
    }

    public void hideCursorIcon() {
        if (editView != null) {
            editView.hide();
        }
        if (candidateView != null) {
            candidateView.setCursorIconState(false);
        }
    }

    public void hideVoiceAndAsr() {
        if (voiceView != null) {
            voiceView.hideVoiceView();
        }
        hideAsrIcon();
    }

    public void startVoiceInput() {
        VoiceInputViewKt v = panel(R.id.voice_stub, R.id.voice_view);
        if (v == null) {
            return;
        }
        // Without the microphone permission or offline, voice does not start and the keyboard stays.
        if (v.startVoiceInput(panelHeight(), inputArea, false, null)) {
            coverKeyboard();
            voiceCovering = true;
        }
    }

    /** Long press on a key: voice in a pop-up above the keyboard. */
    public void startVoiceRecognition(boolean popMode, int[] keyCodes) {
        VoiceInputViewKt v = panel(R.id.voice_stub, R.id.voice_view);
        if (v == null) {
            return;
        }
        int[] location = new int[2];
        // keyboardView is used unchecked; the pop-up is placed from its window position, and the
        // keyboard stays visible.
        keyboardView.getLocationInWindow(location);
        v.startVoiceInput(panelHeight(), keyboardView, popMode, location);
    }

    public void stopVoice() {
        if (voiceView != null) {
            voiceView.dismissPopup();
        }
    }

    public void showEmojiPanel() {
        EmojiView v = panel(R.id.emoji_stub, R.id.emoji_view);
        if (v == null) {
            return;
        }
        // The panel is given the keyboard's height, so it fills the keyboard's place.
        int h = panelHeight();
        coverKeyboard();
        v.showWithHeight(h);
        selectIcon(1);
    }

    public void showCursorPanel() {
        EditGroupView v = panel(R.id.edit_stub, R.id.edit_view);
        if (v == null) {
            return;
        }
        int h = panelHeight();
        coverKeyboard();
        v.show(h);
        selectIcon(3);
    }

    public void showPhrasePanel() {
        PhraseView v = panel(R.id.phrase_stub, R.id.phrase_view);
        if (v == null) {
            return;
        }
        int h = panelHeight();
        coverKeyboard();
        // No icon is selected here; the phrase view's back action calls resetIcons when the panel
        // closes.
        v.showWithHeight(h);
    }

    public void showClipboardPanel() {
        ClipboardRecyclerView v = panel(R.id.clipboard_stub, R.id.crv_clipboard_recyclerview);
        if (v == null) {
            return;
        }
        int h = panelHeight();
        coverKeyboard();
        // Reloads the clips from the database before showing, and marks the candidate bar's
        // clipboard state instead of calling selectIcon.
        v.refreshFromDb();
        v.showWithHeight(h);
        if (candidateView != null) {
            candidateView.setClipboardState(true);
        }
    }

    public void hideClipboard() {
        // hideClipboardView only hides the list; this method also clears the candidate bar's
        // clipboard state.
        hideClipboardView();
        if (candidateView != null) {
            candidateView.setClipboardState(false);
        }
    }

    public void hideClipboardView() {
        if (clipboardView != null) {
            clipboardView.hide();
        }
    }

    /**
     * The panel shows the stored clips afresh when a new clip is offered; no clip is deleted.
     */
    public void clearClipboardHistory() {
        refreshClipboard();
    }

    public void refreshClipboard() {
        if (clipboardView != null) {
            clipboardView.loadItems();
        }
    }

    public void showClipboardDeletePopup() {
        MyGrayBg v = panel(R.id.gray_stub, R.id.gray_layout);
        if (v != null) {
            // Tapping the gray layer closes everything through the service's dismissPopup.
            v.show();
            v.setOnClickListener(g -> ime.dismissPopup());
        }
        View content = LayoutInflater.from(ime).inflate(R.layout.clipboard_delete_popup, null);
        content.findViewById(R.id.tv_delete_item).setOnClickListener(d -> clipboardView.refresh());
        // A new popup is created on every call, centred over the root view and kept in
        // popupWindow, which dismissPopup closes.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    public void dismissPopup() {
        if (grayView != null) {
            grayView.setVisibility(View.GONE);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Every candidate-bar icon back to unselected, and the keyboard shown. */
    public void resetIcons() {
        if (candidateView != null) {
            candidateView.setKBIconState(false);
            candidateView.setLogoIconState(false);
            candidateView.setEmojiIconState(false);
            candidateView.setAsrIconState(false);
            candidateView.setCursorIconState(false);
        }
        // hideVoiceAndAsr may already restore the keyboard when voice covered it; the following
        // showHandwriteViews does so in every case.
        hideVoiceAndAsr();
        showHandwriteViews();
    }

    /** The logo icon: the quick tools, with the contact prompt above them while it is needed. */
    public void initLogoAndHide() {
        QuickToolsGridView v = panel(R.id.quick_tools_stub, R.id.quick_tools_gv);
        if (v == null) {
            return;
        }
        int h = panelHeight();
        coverKeyboard();
        int top = 0;
        // The contacts prompt takes the top quarter while the contacts permission is missing and
        // auto import is on: with h at 800 the prompt gets 200 px and the tools 600 px.
        if (!PermissionHelper.hasContactPermission(ime) && ConfigHolder.getInstance().getSettings().isAutoImport()) {
            QuickToolPermissionView p = panel(R.id.quick_tool_permission_stub, R.id.quick_tool_permission_view);
            if (p != null) {
                top = h / 4;
                p.showWithHeight(top);
            }
        }
        // Without the prompt, top stays 0 and the tools get the whole height.
        v.updateLayout(h - top, true);
        v.updateFloatIcon(floatingMode);
        v.setVisibility(View.VISIBLE);
        selectIcon(0);
    }

    /** The candidate-bar icon of the panel just opened (0 logo, 1 emoji, 3 cursor, 4 keyboard) shows selected, so a second tap closes it. */
    public final void selectIcon(int slot) {
        if (candidateView == null) {
            return;
        }
        // Each icon is set either on or off, so one call leaves at most one selected; slot 2
        // matches none of them and unselects all four.
        candidateView.setLogoIconState(slot == 0);
        candidateView.setEmojiIconState(slot == 1);
        candidateView.setCursorIconState(slot == 3);
        candidateView.setKBIconState(slot == 4);
    }

    public void enterFloatingMode() {
        // Only the composing popup and the quick-tools icon change now; the keyboard picker reads
        // floatingMode the next time it opens.
        floatingMode = true;
        if (composingPopup != null) {
            composingPopup.setFloating(true);
        }
        if (quickToolsView != null) {
            quickToolsView.updateFloatIcon(true);
        }
    }

    public void exitFloatingMode() {
        floatingMode = false;
        if (composingPopup != null) {
            composingPopup.setFloating(false);
        }
        if (quickToolsView != null) {
            quickToolsView.updateFloatIcon(false);
        }
    }

    /** Key sound on/off: the enabled part of the "enabled#volume" setting. */
    public void toggleKeySound() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ime);
        String key = ime.getString(R.string.key_sound);
        ConfigHolder.Settings s = ConfigHolder.getInstance().getSettings();
        // Flips the enabled flag and keeps the volume: a setting that is enabled with volume 5 is
        // written as false#5.
        boolean on = !s.isSoundEnabled();
        sp.edit().putString(key, on + "#" + s.getVolume()).apply();
        // reload runs after the write so that the settings object picks up the new string.
        ConfigHolder.getInstance().reload();
        showToast(ime.getString(on ? R.string.key_sound_on : R.string.key_sound_off));
    }

    /** A bubble over the keyboard (ToastHelper); only logged while the keyboard has no window. */
    public void showToast(String text) {
        if (rootView == null || rootView.getWindowToken() == null) {
            Log.i(TAG, "toast: " + text);
            return;
        }
        ToastHelper.showToast(ime, rootView, text);
    }

    // ---------------------------------------------------------------- launchers

    public final void launch(Class<? extends Activity> activity) {
        Intent intent = new Intent(ime, activity);
        // NEW_TASK is required because the activity is started from the service, not from another
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FROM_KEYBOARD, true);
        ime.startActivity(intent);
    }

    public void launchImeGuide() {
        launch(GuidActivity.class);
    }

    public void openInputSettings() {
        launch(SettingsActivity.class);
    }

    public void openAddNote() {
        launch(AddNoteActivity.class);
    }

    public void openTranslate() {
        launch(TranslateHomeActivity.class);
    }

    public void openMultiInputGuide() {
        launch(MultiInputGuideActivity.class);
    }

    public void openSkinSettings() {
        launch(SkinSettingActivity.class);
    }

    public void openHciSettings() {
        launch(HciSettingActivity.class);
    }

    public void openFeedback() {
        launch(FeedbackActivity.class);
    }

    public void openBizCardOcr() {
        launch(BizCameraActivity.class);
    }

    public void openTextOcr() {
        launch(TextCameraActivity.class);
    }

    public final void releasePanels() {
        if (clipboardView != null) {
            // The view built anew listens for clips itself.
            ((ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE))
                    .removePrimaryClipChangedListener(clipboardView.primaryClipListener);
        }
        // The old panel views are forgotten so that panel() inflates fresh ones from the new
        // root's stubs.
        kbSelectView = null;
        quickPermissionView = null;
        quickToolsView = null;
        editView = null;
        emojiView = null;
        phraseView = null;
        clipboardView = null;
        grayView = null;
        voiceView = null;
        if (strokeController != null) {
            // A failing release is only logged, and the field is cleared either way.
            try {
                strokeController.release();
            } catch (RuntimeException e) {
                Logger.error(TAG, "release stroke: " + e);
            }
            strokeController = null;
        }
    }
}
