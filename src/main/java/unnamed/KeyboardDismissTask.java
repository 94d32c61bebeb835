/*
 * Runnable that, each time it runs, dismisses the popup window it fetches from the given keyboard
 * switcher through a static accessor.
 */
package unnamed;

import com.velvalia.hcicloudinput.service.KeyboardSwitcher;

public class KeyboardDismissTask implements Runnable {

    public final KeyboardSwitcher switcher;

    public KeyboardDismissTask(KeyboardSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        KeyboardSwitcher.getPopupWindow(switcher).dismiss();
    }

}
