package unnamed;

import com.velvalia.hcicloudinput.service.HciCloudIME;

/**
 * Runnable that, when run, calls HciCloudIME.accessCheckAutoImport with the IME instance it was
 * built with.
 */
public class ImeDelayedTask implements Runnable {

    public final HciCloudIME ime;

    public ImeDelayedTask(HciCloudIME ime) {
        this.ime = ime;
    }

    @Override
    public void run() {
        HciCloudIME.accessCheckAutoImport(ime);
    }
}
