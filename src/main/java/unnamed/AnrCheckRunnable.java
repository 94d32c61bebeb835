/*
 * Forwards each run to b() on the object passed to its constructor, and holds no other state.
 */
package unnamed;

public final class AnrCheckRunnable implements Runnable {
    public com.tencent.bugly.crashreport.crash.anr.b anrMonitor;

    public AnrCheckRunnable(com.tencent.bugly.crashreport.crash.anr.b monitor) {
        this.anrMonitor = monitor;
    }

    @Override
    public final void run() {
        this.anrMonitor.b();
    }
}
