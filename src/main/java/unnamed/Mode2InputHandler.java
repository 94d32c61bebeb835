/*
 * The composing field mirrors the character shown in the editor, so every path that commits or
 * discards that text resets it to empty. Most paths then redraw the candidate bar through
 * sendDisplayList.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.velvalia.hcicloudinput.input.HciCloudInputConnection;

/**
 * 手写输入（输入模式 2，半屏手写）：一个字的笔迹交给 HwrManager 识别，候选显示在候选栏，
 * 首选作为组合串显示在输入框；点选候选上屏，写下一个字时首选留在输入框。
 */
public class Mode2InputHandler extends BaseInputController {
    public static final String TAG = "hw";

    /**
     * 输入框里正在组合的字（识别的首选），没有时为空串
     */
    public String composing = "";

    public Mode2InputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection) {
        super(handler, context, inputConnection);
    }

    @Override
    public String getComposingText() {
        return composing;
    }

    public void inputStrokes(short[] points) {
        // Clearing first keeps results of the previous character out of the new list.
        clearLists();
        candidates.addAll(HwrManager.getInstance().recognize(points));
        Logger.debug(TAG, "inputStrokes: " + candidates);
        // For example, results [A, B] make A the composing text; no result leaves it empty.
        composing = candidates.size() > 0 ? candidates.get(0) : "";
        inputConnection.commitComposing(composing);
        sendDisplayList();
    }

    public void chooseCandidate(int index) {
        if (index < candidates.size()) {
            // commitText replaces the composing character with the chosen one.
            inputConnection.commitString(candidates.get(index), 1);
            composing = "";
            clearLists();
            sendDisplayList();
        } else if (index < historyList.size()) {
            inputConnection.commitString(historyList.get(index), 1);
            // These flags are static on BaseInputController, so clearing them here affects every
            // handler.
            BaseInputController.hasPending = false;
            BaseInputController.hasPendingCandidates = false;
            clearAndReset();
        } else {
            Logger.error(TAG, "chooseCandidate index error");
        }
    }

    /**
     * 保留输入框里的首选，清掉候选
     */
    @Override
    public void clearAndReset() {
        // finishComposingText keeps the character in the editor as plain text, so a new character
        // does not replace it.
        if (composing.length() > 0) {
            inputConnection.finishComposingText();
            composing = "";
        }
        super.clearAndReset();
    }

    public void delete() {
        // Delete works outward: the composing character first, else the candidate list, else a
        // real delete key, which is held back while hasPending is set.
        if (composing.length() > 0) {
            inputConnection.commitComposing("");
            composing = "";
            clearLists();
        } else if (candidates.size() > 0) {
            clearLists();
        } else if (!BaseInputController.hasPending) {
            inputConnection.keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        sendDisplayList();
    }

    public void space() {
        // With candidates showing, space and enter pick the first one instead of reaching the
        // editor.
        if (candidates.size() > 0) {
            chooseCandidate(0);
        } else {
            inputConnection.keyDownUp(KeyEvent.KEYCODE_SPACE);
        }
    }

    public void enter() {
        if (candidates.size() > 0) {
            chooseCandidate(0);
        } else {
            inputConnection.keyDownUp(KeyEvent.KEYCODE_ENTER);
        }
    }

    /**
     * 符号跟在首选后上屏
     */
    public void inputSymbol(String text) {
        // For example, first candidate A and text "," commit "A," together; with no candidates
        // only the text is committed.
        String first = candidates.size() > 0 ? candidates.get(0) : "";
        inputConnection.commitString(first + text, 1);
        composing = "";
        clearLists();
        sendDisplayList();
    }

    public void input(char ch) {
        inputSymbol(String.valueOf(ch));
    }

    public void finishInput() {
        clearAndReset();
    }

    public void nextPage() {
        // 识别一次给出全部候选，没有下一页
    }

    public void shift(boolean upperCase) {
    }

    public void chooseSyllable(int index) {
    }
}
