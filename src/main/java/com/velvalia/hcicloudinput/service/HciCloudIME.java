/*
 * Runs the input method service. The framework's editor callbacks and every panel listener it
 * implements are turned into calls on two collaborators: the keyboard switcher, which owns the
 * views, panels and shift state, and the input logic, which owns composing text and candidates.
 * Text reaches the editor through the current InputConnection, either directly or through messages
 * posted to the main-looper handler. composingLength follows the composing span across
 * setComposingText, commits, finishComposingText and onUpdateSelection. onCreate must run before
 * the other callbacks, because it builds the input logic, loads configuration and theme, and
 * registers the preference, settings and network listeners that onDestroy later releases; contact
 * import, update checks and permission results go through static accessors and callback objects
 * that hold this service.
 */
package com.velvalia.hcicloudinput.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.hwangjr.rxbus.RxBus;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.input.HciCloudInputConnection;
import com.velvalia.hcicloudinput.ui.CandidateView.OnCandidateActionListener;
import com.velvalia.hcicloudinput.ui.KeyBoardsSelect.KBRadioGroupActionListener;
import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.ui.activity.SettingActivityConst;
import com.velvalia.hcicloudinput.ui.asr.VoiceActionListener;
import com.velvalia.hcicloudinput.ui.clipboard.OnClipboardActionListener;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;
import com.velvalia.hcicloudinput.ui.editTools.EditGroupView;
import com.velvalia.hcicloudinput.ui.emoji.EmojiView;
import com.velvalia.hcicloudinput.ui.keyboard.KeyboardView;
import com.velvalia.hcicloudinput.ui.keyboard.OnKeyboardActionListener;
import com.velvalia.hcicloudinput.ui.keyboard.OnKeyboardModeListener;
import com.velvalia.hcicloudinput.ui.ocrTools.OnOcrToolsActionListener;
import com.velvalia.hcicloudinput.ui.quickTools.OnQuickToolsActionListener;
import com.velvalia.hcicloudinput.ui.quickTools.OnTurnOnPermissionListener;
import com.velvalia.hcicloudinput.ui.stroke.OnStrokeActionListener;
import com.velvalia.hcicloudinput.ui.syllable.OnSyllableActionListener;
import com.velvalia.hcicloudinput.ui.symbol.OnSymbolActionListener;
import com.velvalia.hcicloudinput.ui.symbol.SymbolView;
import com.velvalia.hcicloudinput.utils.NetWorkStateReceiver;
import com.velvalia.hcicloudinput.utils.ViewOutlineProviderCompatUtils;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;
import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import unnamed.AppEnvironment;
import unnamed.AsrManager;
import unnamed.AsrTextUtils;
import unnamed.BaseInputController;
import unnamed.ClipboardUtils;
import unnamed.ConfigHolder;
import unnamed.ContactPermissionCallback;
import unnamed.ContactsObserver;
import unnamed.DictionaryCopier;
import unnamed.FeedbackManager;
import unnamed.FileUtils;
import unnamed.ImeDelayedTask;
import unnamed.ImeDestroyEvent;
import unnamed.ImeHandler;
import unnamed.ImeShutdownTask;
import unnamed.InputLogicFactory;
import unnamed.LogConfig;
import unnamed.Logger;
import unnamed.NotificationUtils;
import unnamed.OcrToolType;
import unnamed.PermissionHelper;
import unnamed.PreferenceStore;
import unnamed.QuickToolType;
import unnamed.StoragePermissionCallback;
import unnamed.ThemeHelper;
import unnamed.VersionCheckCallback;
import unnamed.VersionInfo;
import unnamed.ViewLayoutUtils;

/**
 * Implements the keyboard, candidate, stroke, symbol, voice, syllable, emoji, quick tool, OCR,
 * clipboard, edit and permission listener interfaces, so each panel reports straight back to this
 * one service, which then routes the event to the switcher or the input logic.
 */
public class HciCloudIME extends InputMethodService implements HciCloudInputConnection, OnKeyboardActionListener,
        OnCandidateActionListener, OnStrokeActionListener, OnSymbolActionListener, OnKeyboardModeListener,
        VoiceActionListener, OnSyllableActionListener, EmojiView.onEmojiActionListener, OnQuickToolsActionListener,
        KBRadioGroupActionListener, OnOcrToolsActionListener, SharedPreferences.OnSharedPreferenceChangeListener,
        EditGroupView.EditViewListener, OnClipboardActionListener, OnTurnOnPermissionListener {
    public static final String TAG = HciCloudIME.class.getName();

    /**
     * 是否处于悬浮键盘模式
     */
    public boolean fullscreen = false;
    /**
     * Created in onCreate by InputLogicFactory. Most methods below call it without a null check,
     * so none of them may run before onCreate has finished.
     */
    public InputLogicControlInterface inputLogic;
    /**
     * Bound to the main looper. Messages posted from commitComposingStr, onText, sendCapsMessage,
     * the network receiver and the posted tasks are therefore handled on the UI thread, in the
     * order they were queued.
     */
    public Handler handler = new ImeHandler(this, Looper.getMainLooper());
    /**
     * 上一次记录的组合文本长度
     */
    public int composingLength = 0;
    /**
     * 标识 是否正在进行在线更新
     *
     */
    public boolean updating = false;

    /**
     * 标记用户是否手动进行了文字选取操作
     */
    public boolean selecting;

    /**
     * Fetched when the service object is built. registerSettingsListener uses it to register this
     * service for settings changes.
     */
    public final ConfigHolder settingsManager = ConfigHolder.getInstance();

    /**
     * 键盘切换管理
     */
    public KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();

    // 最原始的输入View
    public View inputView;

    /**
     * Built from inputView in setInputView and written at the end of onComputeInsets. Both fields
     * are set together, so the inputView null check there also guards this one.
     */
    public ViewOutlineProviderCompatUtils.InsetsUpdater insetsUpdater;

    // 网络状态广播监听器
    public NetWorkStateReceiver networkStateReceiver;
    // 系统联系人表存储内容改变观察类
    public ContactsObserver contactObserver;

    /**
     * The default shared preferences. This service is registered as their change listener in
     * onCreate and unregistered in onDestroy.
     */
    public SharedPreferences preferences;

    /**
     * 标记光标移动经过的起始位置
     */
    public int selectionStart;
    /**
     * Recorded together with selectionStart when onSelect enters selection mode. The anchor starts
     * out equal to the selection start.
     */
    public int selectionEnd;
    public int selectionAnchor;
    /**
     * Filled lazily by importContacts or registerContactObserver. unregisterContactObserver reads
     * it later.
     */
    public ContentResolver contentResolver;

    // 供外部回调类访问
    public static void accessShowTip(HciCloudIME ime, String message) {
        ime.showTip(message);
    }

    /**
     * These static accessors let helper objects that receive this service, such as the handler and
     * the permission, version and delayed-task callbacks, reach its fields and methods.
     */
    public static InputLogicControlInterface accessInputLogic(HciCloudIME ime) {
        return ime.inputLogic;
    }

    public static KeyboardSwitcher accessKeyboardSwitcher(HciCloudIME ime) {
        return ime.keyboardSwitcher;
    }

    public static void accessCheckAutoImport(HciCloudIME ime) {
        ime.checkAutoImport();
    }

    public static void accessRegisterContactObserver(HciCloudIME ime) {
        ime.registerContactObserver();
    }

    public static void accessCheckAppUpdate(HciCloudIME ime) {
        ime.checkAppUpdate();
    }

    public static String getTag() {
        return TAG;
    }

    public static void accessShowUpdateNotification(HciCloudIME ime, VersionInfo bean) {
        ime.showUpdateNotification(bean);
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     * checkAppUpdate does nothing while the flag is true.
     */
    public static boolean accessSetUpdating(HciCloudIME ime, boolean updating) {
        ime.updating = updating;
        return updating;
    }

    /**
     * Does not touch the editor here. It queues a composing message carrying the text, so the
     * handler does the work on the main looper after any messages already queued.
     */
    @Override
    public void commitComposingStr(String text) {
        Logger.info(TAG, "commitComposingStr: [" + text + "]");
        Message msg = handler.obtainMessage(ImeHandler.MSG_COMPOSING);
        msg.obj = text;
        msg.sendToTarget();
    }

    /**
     * Uses the same message type, but also attaches a Bundle with a single entry whose key is the
     * original string and whose value is the chosen result, for example key "abc" mapped to value
     * "xyz".
     */
    @Override
    public void commitComposingStr(String originStr, String resultStr) {
        Logger.info(TAG, "commitComposingStr: [" + originStr + "]" + "selectString: " + resultStr);
        Message msg = handler.obtainMessage(ImeHandler.MSG_COMPOSING);
        msg.obj = originStr;
        Bundle nameBundle = new Bundle();
        nameBundle.putString(originStr, resultStr);
        msg.setData(nameBundle);
        msg.sendToTarget();
    }

    /**
     * A newCursorPosition of 1 puts the cursor just after the composing text. For example, "hel"
     * becomes the composing span and composingLength becomes 3.
     */
    @Override
    public void commitComposing(String commitingText) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(commitingText, 1);
            // The editor reports its composing span through onUpdateSelection; until it does, the
            // length set here is the composing length.
            composingLength = commitingText.length();
        }
    }

    /**
     * Keeps the composing text in the editor as ordinary text and resets composingLength. Without
     * a connection nothing happens, and the stored length is left unchanged.
     */
    @Override
    public void finishComposingText() {
        Logger.info(TAG, "finishComposingText");
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.finishComposingText();
            composingLength = 0;
        }
    }

    /**
     * Null and empty strings are ignored entirely, so composingLength is reset only when text was
     * actually committed.
     */
    @Override
    public void commitString(String commitString, int newCursorPosition) {
        Logger.info(TAG, "commitString: [" + commitString + "]");
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && commitString != null) {
            if (commitString.length() > 0) {
                ic.commitText(commitString, newCursorPosition);
                // Committing replaces the composing text.
                composingLength = 0;
            }
        }
    }

    /**
     * Committing an empty string replaces the current selection or composing text with nothing.
     * onCut relies on this to remove the text it has just copied.
     */
    public void commitEmptyText() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText("", 1);
        }
    }

    @Override
    public void getMoreList() {
        inputLogic.handleNextPage();
    }

    /**
     * Returns "" when there is no connection. The connection itself may return null when nothing
     * is selected, so callers such as onCopy and onCut test for both cases.
     */
    public CharSequence getSelectedText() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            return ic.getSelectedText(0);
        }
        return "";
    }

    /**
     * Returns at most one character. It gives "" at the start of the text or when there is no
     * connection, never null.
     */
    public String getCharBeforeCursor() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return "";
        }
        CharSequence cs = ic.getTextBeforeCursor(1, 0);
        return cs == null ? "" : cs.toString();
    }

    public int getCurrentKeyboardType() {
        return keyboardSwitcher.getCurrentKeyboardType();
    }

    @Override
    public void dismissPopup() {
        keyboardSwitcher.dismissPopup();
    }

    @Override
    public void showDeletePopup() {
        keyboardSwitcher.showClipboardDeletePopup();
    }

    /**
     * Space is committed as text, and enter goes through sendKeyChar, which lets the framework run
     * the editor's default action or send an enter key. Every other code becomes a down and up key
     * event on the connection; delete reaches the editor this way.
     */
    @Override
    public void keyDownUp(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (keyEventCode == KeyEvent.KEYCODE_SPACE) {
                ic.commitText(" ", 1);
            } else if (keyEventCode == KeyEvent.KEYCODE_ENTER) {
                sendKeyChar('\n');
            } else {
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
            }
        }
    }

    @Override
    public int getComposingLength() {
        return composingLength;
    }

    /**
     * Swipes are accepted from the keyboard view but have no effect.
     */
    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Sound feedback is played on press; onRelease does nothing.
     */
    @Override
    public void onPress(int primaryCode) {
        FeedbackManager.getInstance().playSoundFeedback(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Every key first refreshes the handwriting state. The negative codes listed below switch
     * keyboards or modes or call the input logic, and any code that is not listed is passed to
     * handleSymbol as a character code.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Logger.info(TAG, "onKey() : " + primaryCode);
        keyboardSwitcher.updateHandwriteByKeyboard();
        switch (primaryCode) {
            case -601:
                keyboardSwitcher.toggleInputMode();
                break;
            case KeyboardView.CODE_VOICE_STOP:
                keyboardSwitcher.stopVoice();
                break;
            case -100:
                Log.d(TAG, "onKey: KEY_SHIFT_LOCK");
                keyboardSwitcher.toggleCapsLock();
                break;
            // In this case, and in the two further cases that move to number or symbol views,
            // finishInput runs before the switch, so the current input ends under the old
            // keyboard.
            case -61:
                inputLogic.finishInput();
                keyboardSwitcher.switchToNumKeyboard();
                break;
            case -60:
                keyboardSwitcher.switchToNumT9Mode();
                break;
            case -22:
                inputLogic.clear();
                break;
            case -21:
                keyboardSwitcher.restoreKeyboardOnBack();
                break;
            case -20:
                keyboardSwitcher.switchToHandwriteMode();
                break;
            case -14:
                keyboardSwitcher.switchToEnKeyboard();
                break;
            case -13:
                keyboardSwitcher.switchByKeyboardName();
                break;
            case KeyboardView.CODE_VOICE:
                inputLogic.clear();
                keyboardSwitcher.startVoiceRecognition(true, keyCodes);
                break;
            case -10:
                keyboardSwitcher.switchToWinHandwrite();
                break;
            // Full-screen handwriting is refused in floating mode. A tip is shown and the keyboard
            // stays as it is.
            case -9:
                if (!keyboardSwitcher.isFloatingMode()) {
                    keyboardSwitcher.switchToFulHandwrite();
                    break;
                }
                showTip("\u60ac\u6d6e\u952e\u76d8\u6682\u4e0d\u652f\u6301\u5168\u5c4f\u624b\u5199");
                break;
            case -8:
                keyboardSwitcher.switchToQwertyPsw();
                break;
            case -7:
                keyboardSwitcher.switchToEnKeyboard();
                break;
            case -6:
                inputLogic.finishInput();
                keyboardSwitcher.updateSymbolView();
                break;
            case -5:
                inputLogic.finishInput();
                keyboardSwitcher.switchToNumT9Keyboard();
                break;
            case SymbolView.DELETE_CODE:
                inputLogic.handleDelete();
                break;
            case -3:
                inputLogic.handleSpace();
                break;
            case -2:
                inputLogic.handleEnter();
                break;
            case -1:
                keyboardSwitcher.toggleShift();
                break;
            // Ordinary character codes go to the input logic rather than straight to the editor.
            default:
                inputLogic.handleSymbol(primaryCode);
                break;
        }
    }

    /**
     * After the query, a shift set by hand on the English QWERTY keyboard is turned off through
     * the handler when auto-capitalisation is off, so shift applies to a single text entry. With
     * auto-capitalisation on, onUpdateSelection sets shift instead.
     */
    @Override
    public void onText(CharSequence text) {
        Logger.info(TAG, "onText() : " + text);
        inputLogic.query(text);

        if (!ConfigHolder.getInstance().getCurrent().isAutoCapitalize() && keyboardSwitcher.isShifted()) {
            if (keyboardSwitcher.isEnQwertyKeyboard()) {
                handler.obtainMessage(ImeHandler.MSG_SHIFT_OFF)
                        .sendToTarget();
            }
        }
    }

    /**
     * 根据输入框类型选择键盘
     */
    public final void applyInputType(EditorInfo attribute) {
        // Every branch below assigns type. The result is passed to switchToKeyboard together with
        // the editor's action bits.
        int type = 4;
        // Example: a password field has inputType TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD,
        // which is 0x81. The class mask gives TYPE_CLASS_TEXT, the variation mask gives 0x80, and
        // type becomes 7.
        int typeMask = attribute.inputType & InputType.TYPE_MASK_CLASS;
        switch (typeMask) {
            case InputType.TYPE_CLASS_TEXT:
                int maskVariation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (maskVariation == InputType.TYPE_TEXT_VARIATION_URI) {
                    type = 4;
                } else if (maskVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    type = 5;
                } else if (maskVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || maskVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    type = 7;
                } else {
                    type = 1;
                }
                break;
            // Date, time, number and phone fields all share one keyboard type.
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
                type = 3;
                break;
            // Any other class, including TYPE_NULL, falls back to the same type as plain text.
            default:
                type = 1;
                break;
        }
        // Only the action part of imeOptions is passed on. For example, IME_ACTION_SEARCH combined
        // with flag bits is reduced to IME_ACTION_SEARCH, which is 3.
        keyboardSwitcher.switchToKeyboard(type, attribute.imeOptions & EditorInfo.IME_MASK_ACTION, false);
    }

    /**
     * Indexes 0 to 4 each choose a keyboard. Any other index changes nothing but still hides the
     * keyboard icon.
     */
    @Override
    public void onKBChoosen(int index) {
        switch (index) {
            case 0:
                keyboardSwitcher.switchToCnT9();
                break;
            case 1:
                keyboardSwitcher.switchToCnQwerty();
                break;
            case 2:
                keyboardSwitcher.switchToWinHandwrite();
                break;
            case 3:
                // Returning here skips hideKbIcon, so in floating mode the icon is not hidden and
                // only the tip is shown.
                if (keyboardSwitcher.isFloatingMode()) {
                    showTip("\u60ac\u6d6e\u952e\u76d8\u6682\u4e0d\u652f\u6301\u5168\u5c4f\u624b\u5199");
                    return;
                }
                keyboardSwitcher.switchToFulHandwrite();
                break;
            case 4:
                keyboardSwitcher.switchToEnKeyboard();
                break;
        }
        keyboardSwitcher.hideKbIcon();
    }

    @Override
    public void onSyllableSelected(int index) {
        inputLogic.handleSyllableChosen(index);
    }

    /**
     * The symbol goes through the input logic. For a two-character pair, the cursor then steps
     * back one character so it lands between the pair.
     */
    @Override
    public void onSyllableSymbolSelected(String symbol) {
        inputLogic.handleSymbol(symbol);
        if (isPairedSymbol(symbol)) {
            onCursorMovingLeft();
        }
    }

    @Override
    public void onSymbolBack() {
        keyboardSwitcher.showHandwriteViews();
    }

    /**
     * Commits straight to the editor, bypassing the input logic. For a pair such as "()", the
     * cursor then steps left once; there is now a character before it, so the move happens and the
     * result is "(|)".
     */
    @Override
    public void onSymbolSelected(String symbol) {
        commitString(symbol, 1);
        if (isPairedSymbol(symbol)) {
            onCursorMovingLeft();
        }
    }

    @Override
    public void onShiftModeChange(boolean isShifted) {
        inputLogic.handleShift(isShifted);
    }

    /**
     * The order matters. Composing text is first kept in the editor and the logic is cleared, and
     * only then does the logic learn the new mode, so the new mode starts with no composing state.
     */
    @Override
    public void onInputModeChange(int mode) {
        Log.d(TAG, "onInputModeChange: ");
        finishComposingText();
        inputLogic.clear();
        inputLogic.onInputModeChange(mode);
    }

    /**
     * Voice recognition shows partial results as composing text through recording, and this call
     * keeps that text as plain text when recognition ends.
     */
    @Override
    public void recogFinish() {
        Log.d(TAG, "LQ finishComposingText: ");
        finishComposingText();
    }

    @Override
    public void recording(String text) {
        Log.d(TAG, "LQ commitComposing: " + text);
        commitComposing(text);
    }

    /**
     * The finished stroke array is handed to the input logic as a handwriting query; the debug log
     * prints the whole array.
     */
    @Override
    public void onWriteEnd(short[] strokes) {
        Logger.debug(TAG, "stroke length" + Arrays.toString(strokes));
        inputLogic.query(strokes);
    }

    /**
     * Clears the current input and resets the clipboard modes, passing false.
     */
    @Override
    public void onClearIconClick() {
        inputLogic.clear();
        inputLogic.resetClipModes(false);
    }

    @Override
    public void onKBIconClick(boolean selected) {
        if (selected) {
            keyboardSwitcher.hideKbIcon();
            keyboardSwitcher.showHandwriteViews();
        } else {
            keyboardSwitcher.showKeyboardPanel();
        }
    }

    @Override
    public void onAsrIconClick(boolean selected) {
        if (selected) {
            keyboardSwitcher.hideVoiceAndAsr();
            keyboardSwitcher.showHandwriteViews();
        } else {
            keyboardSwitcher.startVoiceInput();
        }
    }

    @Override
    public void onCameraIconClick(boolean selected) {
    }

    /**
     * Lets the switcher finish its input state before the window is asked to hide.
     */
    @Override
    public void onCloseIconClick() {
        keyboardSwitcher.onFinishInput();
        requestHideSelf(0);
    }

    @Override
    public void onLogoIconClick(boolean selected) {
        if (selected) {
            keyboardSwitcher.resetIcons();
            keyboardSwitcher.showHandwriteViews();
        } else {
            keyboardSwitcher.initLogoAndHide();
        }
    }

    @Override
    public void onBackIconClick() {
        keyboardSwitcher.hideClipboard();
        keyboardSwitcher.showHandwriteViews();
    }

    @Override
    public void onVoiceBack() {
        keyboardSwitcher.hideAsrIcon();
    }

    @Override
    public void onEmojiIconClick(boolean selected) {
        if (selected) {
            keyboardSwitcher.hideEmojiIcon();
            keyboardSwitcher.showHandwriteViews();
        } else {
            keyboardSwitcher.showEmojiPanel();
        }
    }

    @Override
    public void onEmojiBack() {
        keyboardSwitcher.hideEmojiIcon();
        keyboardSwitcher.showHandwriteViews();
    }

    @Override
    public void onEmojiClick(String emoji) {
        commitString(emoji, 1);
    }

    @Override
    public void onEmojiDelete() {
        keyDownUp(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onDelete() {
        keyDownUp(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onCursorIconClick(boolean selected) {
        Logger.debug(TAG, "onCursorIconClick");
        if (selected) {
            keyboardSwitcher.hideCursorIcon();
            keyboardSwitcher.showHandwriteViews();
        } else {
            keyboardSwitcher.showCursorPanel();
        }
    }

    /**
     * The shutdown task is posted to the main handler instead of running inside the long-press
     * callback.
     */
    @Override
    public void onCursorIconLongPress() {
        handler.post(new ImeShutdownTask(this));
    }

    /**
     * && binds tighter than ||. The left key is therefore sent when exactly one character precedes
     * the cursor, or whenever selection mode is on, even at the very start of the text.
     */
    @Override
    public void onCursorMovingLeft() {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        CharSequence charAtCursor = inputConnection.getTextBeforeCursor(1, 0);
        if (charAtCursor != null && charAtCursor.length() == 1 || selecting) {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        }
    }

    /**
     * Unlike the left move, an empty result after the cursor stops the move even in selection
     * mode.
     */
    @Override
    public void onCursorMovingRight() {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        CharSequence charAfterCursor = inputConnection.getTextAfterCursor(1, 0);
        if (TextUtils.isEmpty(charAfterCursor)) {
            return;
        }
        if (charAfterCursor.length() == 1 || selecting) {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    /**
     * The height of the keyboard area (HeightAdjustPopup sizes itself from it).
     */
    public int getInputAreaHeight() {
        return keyboardSwitcher.getInputAreaHeight();
    }

    /**
     * The keyboard was moved: its distance from the bottom of the window.
     */
    public void onBottomMarginChanged(int margin) {
        keyboardSwitcher.setBottomMargin(margin);
    }

    /**
     * The new height is stored in the switcher as pending; this method does not apply it here.
     */
    public void setPendingKeyboardHeight(int height) {
        keyboardSwitcher.setPendingHeight(height);
    }

    /**
     * The handwriting state is refreshed before the logic handles the chosen candidate index, as
     * in onKey.
     */
    @Override
    public void onCandidateSelected(int index) {
        Logger.info(TAG, "onCandidateSelected() : " + index);
        keyboardSwitcher.updateHandwriteByKeyboard();
        inputLogic.handleCandChoosed(index);
    }

    @Override
    public void onMoreIconClick() {
        keyboardSwitcher.updateMoreCandidates();
    }

    /**
     * Floating mode never uses the framework's fullscreen extract layout. Otherwise the
     * framework's own decision stands.
     */
    @Override
    public boolean onEvaluateFullscreenMode() {
        if (keyboardSwitcher.isFloatingMode()) {
            return false;
        }
        return super.onEvaluateFullscreenMode();
    }

    /**
     * The window layout is re-adjusted after every fullscreen re-evaluation, including the one
     * started by the floating-mode toggle.
     */
    @Override
    public void updateFullscreenMode() {
        super.updateFullscreenMode();
        adjustWindowLayout();
    }

    @Override
    public void onFinishInput() {
        Log.d(TAG, "onFinishInput()");
        super.onFinishInput();
    }

    /**
     * Composing text is kept and the logic is cleared first, then the switcher and the input logic
     * are stopped, and the framework call comes last.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        finishComposingText();
        inputLogic.clear();
        keyboardSwitcher.onFinishInput();
        Log.d(TAG, "onFinishInputView()");
        inputLogic.stopInput();
        super.onFinishInputView(finishingInput);
    }

    /**
     * A restart in the same field only clears the logic and rechecks caps. The keyboard is chosen
     * again from the editor's input type only on a fresh start.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        Log.d(TAG, "onStartInputView(): restarting" + restarting);
        super.onStartInputView(attribute, restarting);
        // startInput runs on both paths and pairs with stopInput in onFinishInputView.
        inputLogic.startInput();
        if (restarting) {
            inputLogic.clear();
            sendCapsMessage();
            return;
        }

        // The last keyboard is loaded first, and applyInputType may replace it for fields such as
        // numbers or passwords. The mode listener is set before that, so it is in place when the
        // switch happens.
        keyboardSwitcher.loadLastKeyboard();

        keyboardSwitcher.setKeyboardModeListener(this);

        applyInputType(attribute);

        // A clip copied while the keyboard was hidden is handed on now, after applyInputType, whose
        // mode change clears the bar.
        if (keyboardSwitcher.clipboardView != null) {
            keyboardSwitcher.clipboardView.addCurrentClip();
        }
        handleClipboardMode();

        // The caps check runs last, after the keyboard is chosen, because it applies only to the
        // English QWERTY keyboard.
        sendCapsMessage();
    }

    /**
     * In clip mode, data not marked as coming from the background makes the latest clip show and
     * clears the history. The clip modes are then reset either way. Outside clip mode the
     * clipboard view is hidden.
     */
    public final void handleClipboardMode() {
        if (inputLogic.isClipmode()) {
            if (!inputLogic.isClipdataFromBG()) {
                inputLogic.setIsShowingLatestClipData(true);
                keyboardSwitcher.clearClipboardHistory();
            }
            inputLogic.resetClipModes(false);
        } else {
            keyboardSwitcher.hideClipboardView();
        }
    }

    /**
     * 自动首字母大写时，若光标处需要大写则设置大写状态
     */
    public void updateShiftByCapsMode() {
        // Only ever turns shift on, never off, unlike onUpdateSelection. getCursorCapsMode returns
        // a nonzero value when the editor asks for a capital letter at the cursor.
        if (ConfigHolder.getInstance().getCurrent().isAutoCapitalize() && keyboardSwitcher.isEnQwertyKeyboard()) {
            InputConnection ic = getCurrentInputConnection();
            if (ic == null) {
                return;
            }
            if (ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0) {
                keyboardSwitcher.setShift(true);
            }
        }
    }

    /**
     * Uses the same test as updateShiftByCapsMode, but the shift change is posted to the handler
     * as a message instead of being applied directly.
     */
    public void sendCapsMessage() {
        if (ConfigHolder.getInstance().getCurrent().isAutoCapitalize()) {
            if (keyboardSwitcher.isEnQwertyKeyboard()) {
                InputConnection ic = getCurrentInputConnection();
                if (ic == null) {
                    return;
                }
                int inputCap = ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                if (inputCap != 0) {
                    handler.obtainMessage(ImeHandler.MSG_SHIFT_ON)
                            .sendToTarget();
                }
            }
        }
    }

    /**
     * On a restart, the more-candidates list, voice panel and clipboard are closed before the
     * framework handles the new input.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        Log.d(TAG, "onStartInput() restarting: " + restarting);
        if (restarting) {
            keyboardSwitcher.dismissMoreCandidates();
            keyboardSwitcher.hideVoiceAndAsr();
            keyboardSwitcher.hideClipboard();
        }
        super.onStartInput(attribute, restarting);
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {
        return super.onShowInputRequested(flags, configChange);
    }

    /**
     * Storage permission is checked and the display metrics are handed to ThemeHelper before the
     * switcher builds and returns the view.
     */
    @Override
    public View onCreateInputView() {
        Log.d(TAG, "onCreateInputView()");
        initWithStoragePermission();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);
        ThemeHelper.setDisplayMetrics(dm);
        return keyboardSwitcher.createView();
    }

    /**
     * 已有存储权限时初始化输入控制器，否则申请权限
     */
    public final void initWithStoragePermission() {
        // Without permission, a request is made and StoragePermissionCallback receives the result.
        // With permission, storage is flagged available and inputLogic.init runs again, after its
        // first run in onCreate, where storage was flagged unavailable.
        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            Log.d(TAG, "onCreate: \u6ca1\u6709sd\u5361\u6743\u9650");
            PermissionHelper.requestStoragePermission(getApplicationContext(), new StoragePermissionCallback(this));
        } else {
            AsrTextUtils.setStorageAvailable(true);
            this.inputLogic.init();
        }
    }

    /**
     * Keeps the view for onComputeInsets, builds the insets updater from it and fits the window
     * around the new view.
     */
    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        this.inputView = view;
        this.insetsUpdater = ViewOutlineProviderCompatUtils.getInsetsUpdater(inputView);
        adjustWindowLayout();
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (inputView == null) {
            return;
        }
        View inputArea = keyboardSwitcher.getInputArea();
        if (inputArea == null) {
            return;
        }
        final int inputHeight = inputView.getHeight();
        // When the input area is hidden, both top insets equal the view height, so no part of the
        // keyboard window counts as covering the app.
        if (!inputArea.isShown()) {
            outInsets.contentTopInsets = inputHeight;
            outInsets.visibleTopInsets = inputHeight;
            insetsUpdater.setInsets(outInsets);
            return;
        }

        // Symbols and handwriting cover only the input area's height, while other layouts cover
        // the switcher's total height. For example, a 1600 px view with a 700 px total height
        // gives a visible top of 900.
        final int visibleTop = inputHeight - (keyboardSwitcher.isSymbolVisible() || keyboardSwitcher.isHandwriteLayout()
                ? keyboardSwitcher.getInputAreaHeight() : (keyboardSwitcher.isHandwriteLayout() ? keyboardSwitcher.getTotalHeight() :
                keyboardSwitcher.getTotalHeight()));
        // In floating mode the content top is the screen height, so the app behind the keyboard is
        // not resized at all.
        final int contentTop = fullscreen ? getResources().getDisplayMetrics().heightPixels : visibleTop;

        if (inputArea.isShown()) {
            // Floating: only the input area's on-screen rectangle takes touches; everything else
            // falls through to the app.
            if (fullscreen) {
                Rect inputRect = new Rect();
                inputArea.getGlobalVisibleRect(inputRect);
                outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
                outInsets.touchableRegion.set(inputRect.left, inputRect.top, inputRect.right, inputRect.bottom);
            } else {
                // Docked: touches are taken across the input area's width, from the content top
                // down to 100 px below the view's height.
                final int inputLeft = 0;
                final int inputTop = contentTop;
                final int inputRight = inputArea.getWidth();
                final int inputBottom = inputHeight + 100;

                outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION;
                outInsets.touchableRegion.set(inputLeft, inputTop, inputRight, inputBottom);
            }
        }
        outInsets.contentTopInsets = contentTop;
        outInsets.visibleTopInsets = contentTop;
        insetsUpdater.setInsets(outInsets);
    }

    /**
     * The switcher is reset before the framework handles the change. The fullscreen field is then
     * resynced from the switcher's floating state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged restarting: ");
        keyboardSwitcher.onInputStart();
        super.onConfigurationChanged(newConfig);
        fullscreen = keyboardSwitcher.isFloatingMode();
    }

    /**
     * The window always fills the screen height. The input area wraps its content in framework
     * fullscreen mode and fills the height otherwise, and it is pinned to the bottom. Until an
     * input view exists, only the window height is changed.
     */
    public final void adjustWindowLayout() {
        final Window window = getWindow().getWindow();
        ViewLayoutUtils.updateWindowLayoutHeight(window, ViewGroup.LayoutParams.MATCH_PARENT);

        final int layoutHeight = isFullscreenMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        final View inputArea = window.findViewById(android.R.id.inputArea);
        if (inputView != null) {
            ViewLayoutUtils.updateLayoutHeight(inputArea, layoutHeight);
            ViewLayoutUtils.updateLayoutGravity(inputArea, Gravity.BOTTOM);
            ViewLayoutUtils.updateLayoutHeight(inputView, layoutHeight);
        }
    }

    /**
     * Going back only asks the switcher to resync its layout mode.
     */
    @Override
    public void onBack() {
        keyboardSwitcher.syncLayoutMode();
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        try {
            // 英文大小写检查
            if (ConfigHolder.getInstance().getCurrent().isAutoCapitalize()) {
                if (keyboardSwitcher.isEnQwertyKeyboard()) {
                    InputConnection ic = getCurrentInputConnection();
                    // Up to three characters before the cursor are read for isSentenceEnd. For
                    // example, "k. " counts as a sentence end, so shift is turned on.
                    CharSequence beforeCursor = ic.getTextBeforeCursor(3, 0);
                    // 光标在开头、换行符或者句尾标点之后时，首字母重新设定大写
                    if ((newSelStart == 0 || isSentenceEnd(beforeCursor))
                            && ConfigHolder.getInstance().getCurrent().isAutoCapitalize()) {
                        keyboardSwitcher.setShift(true);
                    } else {
                        keyboardSwitcher.setShift(false);
                    }
                }
            }

            // 判空，防止返回信息异常导致崩溃
            if (inputLogic.getCurrentInput() == null) {
                return;
            }
            // First case: the cursor end moved backwards and away from the composing end, while
            // the stored length does not exceed the logic's composing text. For example, oldSelEnd
            // 8, newSelEnd 5 and candidatesEnd 8.
            if (newSelEnd != candidatesEnd
                    && composingLength <= inputLogic.getCurrentInput().getComposingText().length()
                    && newSelEnd < oldSelEnd) {
                checkAndFinishComposingInput();
            }
            // Second case: a composing span exists but the cursor no longer sits at its end, for
            // example a span of 4..7 with a tap at 2. The composing text is then kept and the
            // logic is cleared.
            if (candidatesStart != -1 && newSelEnd != candidatesEnd) {
                checkAndFinishComposingInput();
            }
            // The framework passes -1 for both ends when nothing is composing, which gives 0; a
            // span of 4..7 gives 3.
            composingLength = candidatesEnd - candidatesStart;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 若当前有组合文本，则完成组合并清空输入
     */
    public final void checkAndFinishComposingInput() {
        Log.d(TAG, "checkAndFinishComposingInput: ");
        // Does nothing when there is no current input or when its composing text is empty.
        BaseInputController currentInput = this.inputLogic.getCurrentInput();
        if (currentInput != null && !TextUtils.isEmpty(currentInput.getComposingText())) {
            finishComposingText();
            this.inputLogic.clear();
        }
    }

    /**
     * <p>
     * 获取文本的结尾是否为换行或句末
     * </p>
     *
     * @param beforeCursor 用户输入框中当前的输入文本（或者光标前一定长度的文本串）
     * @return 是否是句末
     */
    public final boolean isSentenceEnd(CharSequence beforeCursor) {
        // Examples: "a\n" is true by the newline check, "a. " and ". " are true by the period
        // check, "   " is true, and "ab." is false.
        if (beforeCursor == null) {
            return false;
        }
        if (beforeCursor.length() > 0 && beforeCursor.charAt(beforeCursor.length() - 1) == '\n') {
            return true;
        }

        // Compares the last two characters with ". ". A two-character input is read from index 0
        // and a three-character input from index 1, so "a. " gives ". " and returns true.
        if (beforeCursor.length() >= 2) {
            int start = beforeCursor.length() == 2 ? 0 : 1;
            if (beforeCursor.subSequence(start, beforeCursor.length()).toString().equals(". ")) {
                return true;
            }
        }

        // Exactly three spaces, or a period followed by two spaces, also count. "ab " does not.
        if (beforeCursor.toString().equals("   ") || beforeCursor.toString().equals(".  ")) {
            return true;
        }

        return false;
    }

    /**
     * 是否为需要将光标移入其中的两字符成对符号
     */
    public final boolean isPairedSymbol(String symbol) {
        // True for any two-character symbol not found inside the listed string. For example, "()"
        // is absent, so it counts as a pair, while ":)" is found, so it does not.
        return symbol.length() == 2 && !":)+\u2026\u2026+:(+:p+:om\u00b3\u2014\u2014".contains(symbol);
    }

    @Override
    public void onNewClipData(ClipboardData data) {
        // The handwriting state is refreshed before the logic receives the new clip, as in onKey.
        keyboardSwitcher.updateHandwriteByKeyboard();
        inputLogic.handleClipboardData(data);
    }

    /**
     * Commits the clip's text at the cursor, then closes the clipboard and returns to the
     * handwriting views.
     */
    @Override
    public void onClipboardItemClick(ClipboardData data) {
        InputConnection ic = getCurrentInputConnection();
        ic.commitText(data.getText(), 1);
        keyboardSwitcher.hideClipboard();
        keyboardSwitcher.showHandwriteViews();
    }

    @Override
    public void onPointTouch() {
        Logger.info(TAG, "onPointTouch ");
        // The current input is cleared before the switcher handles the touch.
        inputLogic.clear();
        keyboardSwitcher.handlePointTouch();
    }

    @Override
    public void onDown() {
        sendDownKey();
    }

    @Override
    public void onUp() {
        sendUpKey();
    }

    /**
     * Sends a full down-up pair of DPAD_DOWN key events through the connection. sendUpKey does the
     * same with DPAD_UP.
     */
    public void sendDownKey() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
    }

    public void sendUpKey() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        }
    }

    @Override
    public void onLeft() {
        onCursorMovingLeft();
    }

    @Override
    public void onRight() {
        onCursorMovingRight();
    }

    /**
     * In selection mode, the selection is extended from its current start to the end of the
     * extracted text; otherwise the cursor moves to that end. For example, 20 characters with a
     * selection starting at 5 select 5..20.
     */
    @Override
    public void onEnd() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (extractedText == null) {
            return;
        }
        if (selecting) {
            ic.setSelection(extractedText.selectionStart, extractedText.text.length());
        } else {
            ic.setSelection(extractedText.text.length(), extractedText.text.length());
        }
    }

    /**
     * Entering selection mode records the current selection and sends a shift key down with no
     * matching up, so the editor sees shift pressed until selection mode ends. Leaving sends the
     * shift up and collapses any selected range to its start.
     */
    @Override
    public void onSelect(boolean isSelecting) {
        this.selecting = isSelecting;
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (selecting) {
            if (extractedText != null) {
                selectionStart = extractedText.selectionStart;
                selectionEnd = extractedText.selectionEnd;
                selectionAnchor = selectionStart;
            }
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        } else {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
            if (extractedText != null && extractedText.selectionStart != extractedText.selectionEnd) {
                ic.setSelection(extractedText.selectionStart, extractedText.selectionStart);
            }
        }
    }

    @Override
    public void onSelectAll() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Select-all is asked of the editor as a context menu action, not done by key events.
            ic.performContextMenuAction(android.R.id.selectAll);
        }
    }

    @Override
    public void onSelectDelete() {
        if (getCurrentInputConnection() == null) {
            return;
        }
        // Goes through keyDownUp, so a selected range is deleted by the editor's own delete
        // handling.
        keyDownUp(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public void onPaste() {
        // A null clipboard is ignored, and commitString also drops empty text.
        CharSequence pasteText = ClipboardUtils.getText();
        if (pasteText != null) {
            commitString(pasteText.toString(), 1);
        }
    }

    /**
     * The selection end is read before copying, so the selection can be collapsed onto it
     * afterwards; a selection of 3..9 leaves the cursor at 9. With no selected text nothing is
     * copied and the selection stays.
     */
    @Override
    public void onCopy() {
        ExtractedTextRequest extractedTextRequest = new ExtractedTextRequest();
        ExtractedText extractedText = null;
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            extractedText = ic.getExtractedText(extractedTextRequest, 0);
        }
        int lastSelectionEnd = 0;
        if (extractedText != null) {
            lastSelectionEnd = extractedText.selectionEnd;
        }
        CharSequence selectedText = getSelectedText();
        if (selectedText == null || selectedText.toString().isEmpty()) {
            return;
        }
        //中文6键copy 加转译
        ClipboardUtils.copyText(keyboardSwitcher.isMode7() ? ClipboardUtils.convertText(selectedText.toString()) : selectedText);
        if (ic != null) {
            ic.setSelection(lastSelectionEnd, lastSelectionEnd);
        }
    }

    /**
     * Copies the same way as onCopy, converting the text when isMode7 is true, then commits an
     * empty string, which removes the selection from the editor.
     */
    @Override
    public void onCut() {
        CharSequence selectedText = getSelectedText();
        if (selectedText == null || selectedText.toString().isEmpty()) {
            return;
        }
        //中文6键copy 加转译
        ClipboardUtils.copyText(keyboardSwitcher.isMode7() ? ClipboardUtils.convertText(selectedText.toString()) : selectedText);
        commitEmptyText();
    }

    @Override
    public void onEditBack() {
        keyboardSwitcher.hideCursorIcon();
        keyboardSwitcher.showHandwriteViews();
    }

    @Override
    public void onEditEnter() {
        inputLogic.handleEnter();
    }

    /**
     * Tools that open outside the keyboard go through handleQuickTool, which also resets the
     * icons. The rest act on the switcher directly.
     */
    @Override
    public void onQuickIconClick(QuickToolType type) {
        switch (type) {
            case FREQUENT_USED_SENTENCE:
                keyboardSwitcher.showPhrasePanel();
                break;
            case CLIPBOARD:
                keyboardSwitcher.resetIcons();
                keyboardSwitcher.showClipboardPanel();
                break;
            case VOICE_NOTE:
                handleQuickTool(QuickToolType.VOICE_NOTE);
                break;
            case CONVINIENT_TRANSLATE:
                handleQuickTool(QuickToolType.CONVINIENT_TRANSLATE);
                break;
            case OCR_BIZ_CARD:
                keyboardSwitcher.openBizCardOcr();
                break;
            case OCR_TEXT:
                keyboardSwitcher.openTextOcr();
                break;
            case MULTI_INPUT:
                handleQuickTool(QuickToolType.MULTI_INPUT);
                break;
            case KEY_SOUND_SWITCH:
                keyboardSwitcher.toggleKeySound();
                break;
            case KEYBOARD_HEIGHT:
                keyboardSwitcher.adjustKeyboardHeight();
                break;
            case SKIN:
                handleQuickTool(QuickToolType.SKIN);
                break;
            // Refused in the handwriting layout, with a tip. Otherwise the floating state flips,
            // the pending flag follows the new state, fullscreen is resynced, and
            // updateFullscreenMode re-runs onEvaluateFullscreenMode and adjustWindowLayout.
            case FLOAT_MODE:
                if (keyboardSwitcher.isHandwriteLayout()) {
                    showTip("\u60ac\u6d6e\u952e\u76d8\u6682\u4e0d\u652f\u6301\u5168\u5c4f\u624b\u5199");
                    return;
                }
                if (!keyboardSwitcher.isFloatingMode()) {
                    keyboardSwitcher.enterFloatingMode();
                    keyboardSwitcher.setPendingFlag(true);
                } else {
                    keyboardSwitcher.exitFloatingMode();
                    keyboardSwitcher.setPendingFlag(false);
                }
                keyboardSwitcher.resetIcons();
                fullscreen = keyboardSwitcher.isFloatingMode();
                updateFullscreenMode();
                break;
            case SUGGEST_FEEDBACK:
                keyboardSwitcher.openFeedback();
                break;
            case MORE_SETTINGS:
                handleQuickTool(QuickToolType.MORE_SETTINGS);
                break;
            default:
                Logger.debug(TAG, "[onQuickIconClick] unprocessed type [" + type.name() + "]");
                break;

        }
    }

    /**
     * For any type, the keyboard is finished and hidden before the OCR screen opens.
     */
    @Override
    public void onOcrIconClick(OcrToolType type) {
        keyboardSwitcher.onFinishInput();
        requestHideSelf(0);
        switch (type) {
            case BIZ_CARD:
                keyboardSwitcher.openBizCardOcr();
                break;
            case TEXT:
                keyboardSwitcher.openTextOcr();
                break;
            default:
                break;
        }
    }

    /**
     * Only VOICE_NOTE hides the keyboard first. Every type, whether handled or not, ends with the
     * icons reset.
     */
    public final void handleQuickTool(QuickToolType type) {
        switch (type) {
            case VOICE_NOTE:
                requestHideSelf(0);
                keyboardSwitcher.openAddNote();
                break;
            case CONVINIENT_TRANSLATE:
                keyboardSwitcher.openTranslate();
                break;
            case MULTI_INPUT:
                keyboardSwitcher.openMultiInputGuide();
                break;
            case SKIN:
                keyboardSwitcher.openSkinSettings();
                break;
            case MORE_SETTINGS:
                keyboardSwitcher.openHciSettings();
                break;
            case VOICE_INPUT:
                keyboardSwitcher.startVoiceInput();
                break;
            default:
                break;
        }
        keyboardSwitcher.resetIcons();
    }

    /**
     * Only the auto-import contact key matters. Its work is posted to the handler instead of
     * running inside the listener call.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equalsIgnoreCase(getResources().getString(R.string.key_auto_import_contact))) {
            Log.d(TAG, "onSharedPreferenceChanged: ");
            handler.post(new ImeDelayedTask(this));
        }
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate()");
        super.onCreate();

        // AsrTextUtils is given this service before the dictionaries are copied and before the
        // input logic is built.
        AsrTextUtils.service = this;
        copyDictionariesIfNeeded();
        LogConfig.Builder logConfigBuilder = LogConfig.newBuilder();
        logConfigBuilder.setLevel(0);
        Logger.init(logConfigBuilder.build());
        // When a last keyboard id is stored, preferences and files are cleared before the
        // environment, ConfigHolder and ThemeHelper are initialised.
        if (UpdateUtil.hasLastKeyboardId(this)) {
            UpdateUtil.clearPreferences(this);
            UpdateUtil.clearFilesDir(this);
        }

        AppEnvironment.init();
        ConfigHolder.init(this);
        ThemeHelper.init(getApplication());
        // The switcher gets its service reference before the input logic is created, since later
        // calls reach the switcher through it.
        KeyboardSwitcher.setIme(this);
        // 设置监听，更新settings实例
        registerSettingsListener();

        FeedbackManager.init(this);
        // Authorisation files are cleared before the input logic is created and initialised.
        clearAuthFilesIfUpdated();

        inputLogic = InputLogicFactory.create(this, handler, this);
        // The first init runs with storage marked unavailable. initWithStoragePermission runs it
        // again from onCreateInputView once permission is present.
        AsrTextUtils.setStorageAvailable(false);
        inputLogic.init();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Library status is reported back through the main handler.
        DicsUpdateUtil.getInstance().checkLibsStatus(this, handler);

        // 检查应用更新
        checkAppUpdate();
        checkAutoImport();

        // 注册网络监听
        registerNetworkReceiver();
        // The version code is saved after every step above has run.
        UpdateUtil.saveVersionCode(getApplicationContext());
    }

    /**
     * 注册网络监听
     */
    public final void registerNetworkReceiver() {
        // The receiver gets the handler only through a weak reference. The registration made here
        // is undone in onDestroy.
        WeakReference<Handler> handlerWeakReference = new WeakReference<>(handler);
        // 创建广播接收器
        networkStateReceiver = new NetWorkStateReceiver(handlerWeakReference);

        /*创建Intent过滤器,监听那个Action*/
        IntentFilter filters = new IntentFilter();
        /*为过滤器设置Action*/
        // 网络连接状态改变的Action
        filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        /*调用Context的registerReceiver(...)方法注册广播接收器*/
        registerReceiver(networkStateReceiver, filters);
        Log.d(TAG, "onCreate: \u7f51\u7edc\u76d1\u542c\u5668\u5df2\u6ce8\u518c");
    }


    /**
     * 注册 设置中的内容监听器
     */
    public final void registerSettingsListener() {
        settingsManager.registerListener(this);
    }

    /**
     * The mirror of onEnd: selection mode selects from the start of the text to the current
     * selection end; otherwise the cursor moves to position 0.
     */
    @Override
    public void onStart() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (extractedText == null) {
            return;
        }
        if (selecting) {
            ic.setSelection(0, extractedText.selectionEnd);
        } else {
            ic.setSelection(0, 0);
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
    }

    /**
     * Posts a destroy event on the "rxBusTag" topic first. It then releases the recogniser and the
     * logic, resets the switcher and undoes each registration from onCreate before the framework
     * call.
     */
    @Override
    public void onDestroy() {
        // 解绑
        RxBus.get().post("rxBusTag", new ImeDestroyEvent());
        Logger.debug(TAG, "onDestroy()");
        AsrManager.getInstance().release();
        this.inputLogic.release();
        keyboardSwitcher.onInputStart();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        unregisterContactObserver();
        // 退出应用取消网络监听
        unregisterReceiver(networkStateReceiver);
        Log.d(TAG, "stopInput: \u6ce8\u9500");
        super.onDestroy();
    }

    /**
     * 应用升级后清空授权文件
     */
    public final void clearAuthFilesIfUpdated() {
        // Both file deletions run after an update. Their results are only logged.
        if (UpdateUtil.needsNewVersionTip(getApplicationContext())) {
            boolean deleteAuthResult = FileUtils.deleteFile(AsrTextUtils.getDataPath(getApplicationContext()) + "HCI_AUTH");
            boolean deleteUserInfoResult = FileUtils.deleteFile(AsrTextUtils.getDataPath(getApplicationContext()) + "HCI_USER_INFO");
            Log.d(TAG, "\u5e94\u7528\u5347\u7ea7 \u6e05\u7a7a\u6388\u6743\u6587\u4ef6 delete_auth_result: " + deleteAuthResult
                    + ",delete_user_info_result:" + deleteUserInfoResult);
        }
    }

    /**
     * 开启联系人列表广播，监听联系人表变化
     */
    public final void importContacts() {
        // The observer and resolver are created on first use. The observer is registered for the
        // contacts table and its descendants, then fired once directly, with the input logic
        // started just before that call and stopped after it.
        if (contactObserver == null) {
            contactObserver = new ContactsObserver(new Handler(), getApplicationContext());
        }
        if (contentResolver == null) {
            contentResolver = getContentResolver();
        }
        // 监听系统中联系人数据库的变化
        contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        this.inputLogic.startInput();
        contactObserver.onChange(true);
        this.inputLogic.stopInput();
    }

    /**
     * 检查版本更新
     */
    public final void checkAppUpdate() {
        // Skips the check entirely while an update is in progress. VersionCheckCallback receives
        // the result.
        if (updating) {
            return;
        }
        UpdateUtil.getInstance().checkVersion(this, new VersionCheckCallback(this));
    }


    /**
     * 显示更新提示
     *
     * @param bean
     */
    public final void showUpdateNotification(VersionInfo bean) {
        // Tapping opens the settings activity. The intent is one-shot and immutable, the notice
        // cancels itself when tapped, and the fixed id makes a later notice replace an earlier
        // one.
        NotificationManager notificationManager = NotificationUtils.getNotificationManager(getApplicationContext());
        // 设置用NotificationCompat.Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_ID);
        // 设置跳转到设置界面的pendingIntent
        Intent intent = new Intent(getApplicationContext(), HciSettingActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // 在builder里制定相关属性
        builder.setSmallIcon(R.drawable.hcicloud_logo)
                .setContentTitle("\u65b0\u7248\u672c\uff1aV" + bean.getVersionName() + "\u53d1\u5e03\u4e86")
                .setContentText("\u70b9\u6211\u66f4\u65b0!").setContentIntent(pIntent)
                .setAutoCancel(true);
        notificationManager.notify(SettingActivityConst.NOTIFICATION_ID, builder.build());
    }

    /**
     * With auto import off, the observer is unregistered. With it on, contacts are imported at
     * once if permission exists; otherwise permission is requested through
     * ContactPermissionCallback.
     */
    public final void checkAutoImport() {
        Log.d(TAG, ".getInstance().getCurrent().isAutoImport():" + ConfigHolder.getInstance().getCurrent().isAutoImport());
        //未开启联系人导入 解绑监听
        if (!ConfigHolder.getInstance().getCurrent().isAutoImport()) {
            unregisterContactObserver();
            return;
        }
        importContactsIfPermitted();
    }

    /**
     * 检查权限，若已获得权限直接开启自动导入
     */
    public final void importContactsIfPermitted() {
        if (PermissionHelper.hasContactPermission(getApplicationContext())) {
            importContacts();
            return;
        }
        requestContactPermission();
    }

    /**
     * 注册联系人数据库内容变化监听
     */
    public final void registerContactObserver() {
        // Creates and registers the observer only the first time. Every call then fires it to load
        // contacts, and, unlike importContacts, it does not start or stop the input logic.
        if (contactObserver == null) {
            contactObserver = new ContactsObserver(new Handler(), getApplicationContext());
            contentResolver = getContentResolver();
            // 监听系统中联系人数据库的变化
            contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        }
        // 加载联系人
        contactObserver.onChange(true);
    }

    @Override
    public void onRequestContactPermissionSuccess() {
        importContacts();
    }

    @Override
    public void onRequestTurnOnContactPermission() {
        requestContactPermission();
    }

    /**
     * 获取通讯录权限
     */
    public final void requestContactPermission() {
        PermissionHelper.requestContactPermission(getApplicationContext(), new ContactPermissionCallback(this));
    }

    /**
     * 取消注册联系人数据库变化监听
     */
    public final void unregisterContactObserver() {
        // Only an existing observer is unregistered. The field itself is left set.
        if (contactObserver != null) {
            contentResolver.unregisterContentObserver(contactObserver);
        }
    }

    /**
     * Tips are shown by the switcher as toasts.
     */
    public final void showTip(String message) {
        keyboardSwitcher.showToast(message);
    }

    /**
     * 拷贝字典数据文件到应用 files 目录下的 data 目录
     */
    public final void copyDictionariesIfNeeded() {
        // Copies only while the flag is true (default true). The flag is cleared once the copy
        // call returns, giving a path like files/velvalia/<package>/data.
        if (!PreferenceStore.getInstance(this)
                .getBoolean("key_should_copy_dics", true)) {
            return;
        }
        StringBuffer path = new StringBuffer();
        path.append(getFilesDir())
                .append(File.separator)
                .append("velvalia")
                .append(File.separator)
                .append(getPackageName())
                .append(File.separator)
                .append("data");
        // The copier receives the application context only through a weak reference.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(getApplicationContext());
        DictionaryCopier.copy(contextWeakReference, path.toString());

        PreferenceStore.getInstance(getApplicationContext())
                .putBoolean("key_should_copy_dics", false);
    }

    /**
     * setKeyboardHeight and resetKeyboardHeight change the switcher's height. saveKeyboardHeight
     * asks the switcher to store its height scale.
     */
    public void setKeyboardHeight(int height) {
        keyboardSwitcher.setKeyboardHeight(height);
    }

    public void resetKeyboardHeight() {
        keyboardSwitcher.resetKeyboardHeight();
    }

    public void saveKeyboardHeight() {
        keyboardSwitcher.saveHeightScale();
    }
}
