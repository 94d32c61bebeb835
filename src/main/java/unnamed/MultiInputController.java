/*
 * Routes input events to a MultiInputActivity through its static accessors. Text arrives as a
 * partial buffer, which updateText replaces and displays after the committed result buffer.
 * commitBuffer appends the partial to the result and sends it as final; if that send fails, the
 * session is marked inactive, the UI is refreshed and a disconnect dialog is shown. Session pause,
 * start and reopen requests go to the activity's session and recorder.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/**
 * 事件绑定
 */
public class MultiInputController implements InputEventListener {

    public final MultiInputActivity activity;

    public MultiInputController(MultiInputActivity activity) {
        this.activity = activity;
    }

    /**
     * 语音识别错误
     */
    @Override
    public void onError(String msg) {
    }

    /**
     * 输入面板内容确认
     */
    @Override
    public void finishInput() {
        MultiInputActivity.triggerConfirmExit(activity);
    }

    /**
     * 语音识别中间结果
     */
    @Override
    public void updateText(String text) {
        // The partial buffer is replaced rather than extended, because each update carries the
        // whole interim text.
        MultiInputActivity.getPartialBuilder(activity).setLength(0);
        MultiInputActivity.getPartialBuilder(activity).append(text);
        // The interim text is sent with the flag false, whereas commitBuffer sends with true.
        MultiInputActivity.triggerSendText(activity, text, false);
        // The view shows the committed text followed by the current partial, so "hello " plus
        // "wor" displays as "hello wor".
        MultiInputActivity.getResultView(activity).setText(
                MultiInputActivity.getResultBuilder(activity).toString()
                        + MultiInputActivity.getPartialBuilder(activity).toString());
        MultiInputActivity.getScrollView(activity).post(new TextUpdateRunnable(this));
    }

    /**
     * 语音识别最终结果
     */
    @Override
    public void commitBuffer() {
        // An empty partial buffer commits and sends nothing.
        if (MultiInputActivity.getPartialBuilder(activity).length() == 0) return;
        MultiInputActivity.getResultBuilder(activity).append(MultiInputActivity.getPartialBuilder(activity).toString());
        // A false result from the send is treated as a lost connection.
        if (!MultiInputActivity.triggerSendText(activity, MultiInputActivity.getPartialBuilder(activity).toString(), true)) {
            MultiInputActivity.setSessionActive(activity, false);
            MultiInputActivity.triggerRefreshUi(activity);
            MultiInputActivity.triggerDisconnectDialog(activity);
        }
        // The buffer is cleared even after a failed send, so the next partial starts empty.
        MultiInputActivity.getPartialBuilder(activity).setLength(0);
    }

    /**
     * 输入清空
     */
    @Override
    public void clearInput() {
        MultiInputActivity.triggerAppendNewline(activity);
    }


    /**
     * A final result: it replaces the partial text and is committed.
     */
    @Override
    public void onCommitText(String text) {
        // The order matters, because commitBuffer moves whatever updateText just placed in the
        // partial buffer.
        updateText(text);
        commitBuffer();
    }

    /**
     * Done: the computer gets a line break.
     */
    @Override
    public void onDone() {
        clearInput();
    }

    /**
     * Recording resumed by the user.
     */
    @Override
    public void onResume() {
        startSession();
    }

    @Override
    public void onPhraseSelected(String num) {

    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPause() {
        if (MultiInputActivity.getSession(activity) != null) {
            MultiInputActivity.getSession(activity).pause();
        }

    }

    @Override
    public void onStart() {
        // 保存当前用户编辑的内容
        String curContent = MultiInputActivity.getResultView(activity).getText().toString();
        // The result buffer is re-seeded from the view, so text the user edited by hand is kept as
        // the base for later appends.
        MultiInputActivity.setSessionActive(activity, InputMethodUtil.isConnected());
        MultiInputActivity.getResultBuilder(activity).setLength(0);
        MultiInputActivity.getResultBuilder(activity).append(curContent);
        // The recorder is reset and the session reopened only when no connection was found.
        if (!MultiInputActivity.isSessionActive(activity)) {
            // 没有连接上服务器的情况，重新开启session
            MultiInputActivity.getRecorder(activity).reset();
            MultiInputActivity.getSession(activity).open(MultiInputActivity.getUserName(activity));
        }


    }

    @Override
    public void startSession() {
        // A closed connection is reopened before start is called, so start follows open.
        if (!MultiInputActivity.isSessionActive(activity)) {
            MultiInputActivity.getRecorder(activity).reset();
            MultiInputActivity.getSession(activity).open(MultiInputActivity.getUserName(activity));
        }
        if (MultiInputActivity.getSession(activity) != null) {
            MultiInputActivity.getSession(activity).start();
        }
    }
}
