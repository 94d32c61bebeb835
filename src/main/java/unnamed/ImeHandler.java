/*
 * Runs the input method's UI updates on the looper it is given. Senders post messages with the
 * what codes below, and handleMessage turns each one into a call on the service's KeyboardSwitcher
 * or input logic. The service is held weakly, so pending messages don't keep it alive and are
 * dropped once it is gone. List payloads are copied before use.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.service.InputLogicControlInterface;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入法主线程消息处理：候选、联想、组合串、会话启停、剪贴板、提示、大小写与网络恢复
 */
public class ImeHandler extends Handler {
    public static final String TAG = "ImeHandler";

    public static final int MSG_CANDIDATES = 301;
    public static final int MSG_HISTORY = 302;
    public static final int MSG_COMPOSING = 303;
    public static final int MSG_STOP_INPUT = 305;
    public static final int MSG_START_INPUT = 306;
    public static final int MSG_CLIPBOARD_CHANGED = 307;
    public static final int MSG_TIP = 456;
    public static final int MSG_SHIFT_OFF = 900;
    public static final int MSG_SHIFT_ON = 901;
    public static final int MSG_NETWORK_BACK = 1234;

    public final WeakReference<HciCloudIME> imeRef;

    public ImeHandler(HciCloudIME ime, Looper looper) {
        super(looper);
        imeRef = new WeakReference<>(ime);
    }

    @Override
    public void handleMessage(Message msg) {
        HciCloudIME ime = imeRef.get();
        if (ime == null) {
            return;
        }
        KeyboardSwitcher switcher = HciCloudIME.accessKeyboardSwitcher(ime);
        InputLogicControlInterface inputLogic = HciCloudIME.accessInputLogic(ime);
        switch (msg.what) {
            case MSG_CANDIDATES: {
                // The candidate list is paired with the syllables of the current input. With no
                // input logic or no current input, the syllable list is empty.
                List<String> list = copy(msg.obj);
                List<String> syllables = new ArrayList<>();
                if (inputLogic != null && inputLogic.getCurrentInput() != null) {
                    syllables.addAll(inputLogic.getCurrentInput().getSyllables());
                }
                switcher.setCandidateData(list, syllables);
                break;
            }
            case MSG_HISTORY:
                switcher.setAssociateData(copy(msg.obj));
                break;
            case MSG_COMPOSING: {
                String text = msg.obj == null ? "" : msg.obj.toString();
                Bundle data = msg.peekData();
                // If the message carries a bundle with a string stored under the composing text as
                // key, that string is shown in its place. A null obj shows an empty string.
                String shown = data != null ? data.getString(text) : null;
                switcher.setComposingText(shown != null ? shown : text);
                break;
            }
            case MSG_STOP_INPUT:
                if (inputLogic != null) {
                    inputLogic.stopInput();
                }
                break;
            case MSG_START_INPUT:
                if (inputLogic != null) {
                    inputLogic.startInput();
                }
                break;
            case MSG_CLIPBOARD_CHANGED:
                switcher.refreshClipboard();
                break;
            case MSG_TIP:
                HciCloudIME.accessShowTip(ime, msg.obj == null ? "" : msg.obj.toString());
                break;
            case MSG_SHIFT_OFF:
                switcher.setShift(false);
                break;
            case MSG_SHIFT_ON:
                switcher.setShift(true);
                break;
            // Once the network is back, the engine's init status is checked again and an app
            // update check runs.
            case MSG_NETWORK_BACK:
                if (inputLogic != null) {
                    inputLogic.checkInitStatus();
                }
                HciCloudIME.accessCheckAppUpdate(ime);
                break;
            default:
                // Unknown codes fall through to Handler's default handling.
                super.handleMessage(msg);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> copy(Object obj) {
        List<String> out = new ArrayList<>();
        if (obj instanceof List) {
            synchronized (obj) {
                for (Object o : (List<Object>) obj) {
                    out.add(String.valueOf(o));
                }
            }
        }
        return out;
    }
}
