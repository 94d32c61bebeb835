/*
 * Runnable holding a SessionEventListener; when it runs, it calls stopScanAnimation on the
 * activity that listener refers to.
 */
package unnamed;

/** The socket to the relay is open; the scan bar stops while the binding is answered. */
public class ConnectedTask implements Runnable {
    public final SessionEventListener listener;

    public ConnectedTask(SessionEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.stopScanAnimation();
    }
}
