/*
 * Runnable run for a refused bind: it toasts the command's error text, disconnects the current
 * input session if there is one, and restarts the capture view so scanning begins again. The
 * activity is reached through the listener.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.multscreeninput.bean.CommandBean;

/** The relay refused the scanned session: tell the user and scan again. */
public class BindTokenErrorTask implements Runnable {
    public final SessionEventListener listener;
    public final CommandBean commandBean;

    public BindTokenErrorTask(SessionEventListener listener, CommandBean commandBean) {
        this.listener = listener;
        this.commandBean = commandBean;
    }

    @Override
    public void run() {
        ToastUtils.show(commandBean.error);
        if (listener.activity.inputSession != null) {
            listener.activity.inputSession.disconnect();
        }
        listener.activity.captureView.restart();
    }
}
