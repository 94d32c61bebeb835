package unnamed;

import java.util.List;

/**
 * Holds a crash object and a record list. When a is called, it passes the success flag and the
 * held list to the static a of the crash object's class.
 */
public final class CrashRecordCallback implements com.tencent.bugly.proguard.t {
    public com.tencent.bugly.crashreport.crash.b crashInfo;
    public List records;

    public CrashRecordCallback(com.tencent.bugly.crashreport.crash.b crashInfo, List records) {
        this.crashInfo = crashInfo;
        this.records = records;
    }

    @Override
    public final void a(boolean success) {
        com.tencent.bugly.crashreport.crash.b.a(success, this.records);
    }
}
