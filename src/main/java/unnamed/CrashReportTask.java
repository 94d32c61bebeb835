/*
 * Runnable that, when run, passes the handler given at construction to a static method of that
 * handler's class.
 */
package unnamed;

public final  class CrashReportTask implements Runnable {

    public CrashReportTask(com.tencent.bugly.crashreport.crash.d handler) {
        this.crashHandler = handler;
    }

    public com.tencent.bugly.crashreport.crash.d crashHandler = null;

    public final void run() {

        com.tencent.bugly.crashreport.crash.d.a(crashHandler);
    }
}
