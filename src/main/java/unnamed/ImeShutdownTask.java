/*
 * Calls shutdown on the keyboard switcher taken from the given input method service through its
 * static accessor.
 */
package unnamed;

import com.velvalia.hcicloudinput.service.HciCloudIME;

public class ImeShutdownTask implements Runnable {

    public final HciCloudIME ime;

    public ImeShutdownTask(HciCloudIME ime) {
        this.ime = ime;
    }

    @Override public void run() {
        HciCloudIME.accessKeyboardSwitcher(ime).shutdown();
    }
}
