/*
 * Base for input modes that share candidate, history and display lists and update the IME UI by
 * posting messages to the given Handler. Before each MSG_CANDIDATES message, candidates are copied
 * into displayList. resetComposing clears the lists, commits an empty composing string and resends
 * the now empty display. The two pending flags are static, so every controller instance reads and
 * resets the same pair. Clipboard data is stored through the ClipboardDbManager singleton and may
 * be offered as a history entry. Subclasses supply the key and candidate actions.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.input.HciCloudInputConnection;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 输入控制的工具类
 */

public abstract class BaseInputController {
    public android.os.Handler handler;
    public Context context;
    /**
     * Static, so it is shared by all controller instances, not kept per controller.
     */
    public static boolean hasPendingCandidates = false; // 当前是否有待上屏的候选词
    /**
     * The synchronized wrapper guards single calls only; clear followed by addAll in
     * refreshDisplayList is two separate calls.
     */
    public List<String> candidates = Collections.synchronizedList(new ArrayList<String>()); // 候选词列表
    public static boolean hasPending = false; // 是否有待上屏的文本
    public boolean fromBackground = false; // 是否从后台复制获取
    public List<String> historyList = Collections.synchronizedList(new ArrayList<String>());
    public List<String> displayList = Collections.synchronizedList(new ArrayList<String>()); // 输入的显示的列表
    public HciCloudInputConnection inputConnection;
    public final ClipboardDbManager clipboardHelper;

    /**
     * Returns empty by default, so onClipboardData treats composing text as absent unless a
     * subclass overrides this.
     */
    public String getComposingText() {
        return "";
    }

    public BaseInputController(android.os.Handler handler, Context context, HciCloudInputConnection inputConnection) {
        this.handler = handler;
        this.context = context;
        this.inputConnection = inputConnection;
        clipboardHelper = ClipboardDbManager.getInstance();
        // init runs on the shared singleton each time a controller is constructed.
        clipboardHelper.init();
    }

    public void clearLists() {
        if(candidates != null) {
            candidates.clear();
        }
        if(historyList != null) {
            historyList.clear();
        }
    }

    public void commitText(String text) {
        inputConnection.commitComposingStr(text);
    }

    public void sendText(String text) {
        android.os.Message msg = handler.obtainMessage(ImeHandler.MSG_TIP);
        msg.obj = text;
        msg.sendToTarget();
    }

    public void setPendingCandidates(boolean hasPendingCandidates) {
        BaseInputController.hasPendingCandidates = hasPendingCandidates;
    }

    // 如果有待上屏的内容，重置输入
    public void resetIfPending() {
        // Either flag triggers the reset. Both are cleared before resetComposing runs.
        if (BaseInputController.hasPending || hasPendingCandidates) {
            BaseInputController.hasPending = false;
            hasPendingCandidates = false;
            resetComposing();
        }
    }

    public boolean isPending() {
        return hasPending;
    }

    public boolean isFromBackground(){
        return fromBackground;
    }

    public boolean isPendingCandidates() {
        return hasPendingCandidates;
    }

    public void sendHistoryList() {
        Message msg = handler.obtainMessage(ImeHandler.MSG_HISTORY);
        // The list itself is attached to the message, so the receiver sees later changes to
        // historyList.
        msg.obj = historyList;
        msg.sendToTarget();
    }

    public final void sendClearMessage() {
        Message message = handler.obtainMessage(ImeHandler.MSG_CLIPBOARD_CHANGED);
        message.sendToTarget();
    }

    // 通知输入结果显示的视图变更
    public void sendDisplayList() {
        // The refresh comes first so the message carries the current candidates.
        refreshDisplayList();
        Message msg = handler.obtainMessage(ImeHandler.MSG_CANDIDATES);
        msg.obj = displayList;
        msg.sendToTarget();
    }

    public void resetComposing() {
        // The lists are cleared first, so the display sent afterwards is empty.
        clearLists();
        inputConnection.commitComposingStr("");
        sendDisplayList();
    }

    public void clearAndReset(){
        clearLists();
        resetComposing();
    }

    // 刷新待显示的列表
    public void refreshDisplayList() {
        displayList.clear();
        displayList.addAll(candidates);
    }

    public void setPending(boolean pending) {
        hasPending = pending;
    }

    public void onBackgroundChanged(final boolean isBackground) {
    }

    public boolean hasPendingCandidatesFlag() {
        return hasPendingCandidates;
    }

    abstract public void delete();

    abstract public void input(final char pinyin);

    abstract public void inputStrokes(final short[] inputCode);

    abstract public void chooseCandidate(final int index);

    abstract public void chooseSyllable(final int index);

    abstract public void enter();

    abstract public void space();

    abstract public void inputSymbol(final String text);

    abstract public void nextPage();

    abstract public void shift(final boolean upperCase);

    abstract public void finishInput();

    /**
     * 九键音节列表（其他输入方式为空）
     */
    public List<String> getSyllables() {
        return Collections.emptyList();
    }

    public void sendStringResource(int strRes) {
        String text = context.getResources().getString(strRes);
        sendText(text);
    }

    public void setFromBackground(boolean fromBackground){
        this.fromBackground = fromBackground;
    }

    public void onClipboardData(ClipboardData clipboardData) {
        // Text already present in the database is updated rather than inserted again.
        if (clipboardHelper.contains(clipboardData.getText())) {
            clipboardHelper.update(clipboardData);
        } else {
            clipboardHelper.insert(clipboardData);
        }
        // The clipboard-changed message is posted whether or not the text is then offered for
        // input.
        sendClearMessage();
        // While composing text exists, the clipboard entry is only stored, not offered.
        if (getComposingText().length() > 0) {
            return;
        }

        if (ConfigHolder.getInstance().getConfig().isClipboardInputEnabled()) {
            commitText(context.getString(R.string.from_clipboard));
            clearLists();
            historyList.add(clipboardData.getText());
            sendHistoryList();
            // Marks the offered clipboard text as pending, so a later resetIfPending clears it.
            BaseInputController.hasPending = true;
            fromBackground = clipboardData.isFromBg();
        }
    }
}
