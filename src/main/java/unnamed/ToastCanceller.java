/*
 * Runnable that cancels the given ToastUtils.Toast when run, so the cancel can be scheduled like
 * any other task.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;

public class ToastCanceller implements Runnable {
    public final ToastUtils.Toast toast;
    public ToastCanceller(ToastUtils.Toast toast) {
        this.toast = toast;
    }
    @Override
    public void run() {
        toast.cancel();
    }
}
