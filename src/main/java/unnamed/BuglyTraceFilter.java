/*
 * Collects trace data for one named process into traceInfo. The process callback records the pid
 * in a, the name in b and the time in c when the name equals targetProcessName. After that, the
 * thread callback stores each thread's two info strings and pid in the map d. Both the process
 * callback and the end callback return false only once a matching process has been recorded, and
 * the process callback keeps returning true if isAnr is set.
 */
package unnamed;

import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;

import java.util.HashMap;

/**
 * 信息解析过滤器
 */
public final class BuglyTraceFilter implements TraceFileHelper.b {
    // 进程信息
    public TraceFileHelper.a traceInfo;
    public boolean isAnr;
    // 目标进程名
    public String targetProcessName;

    public BuglyTraceFilter(TraceFileHelper.a info, boolean isAnr, String targetProcessName) {
        this.traceInfo = info;
        this.isAnr = isAnr;
        this.targetProcessName = targetProcessName;
    }

    @Override
    public final boolean a(String threadName, int pid, String threadInfo1, String threadInfo2) {
        com.tencent.bugly.proguard.x.c("new thread %s", threadName);
        // Threads are kept only after the target process has been recorded, meaning a positive pid
        // and time and a non-null name. Threads reported before that are dropped.
        if (traceInfo.a > 0 && traceInfo.c > 0 && traceInfo.b != null) {
            if (traceInfo.d == null) {
                traceInfo.d = new HashMap();
            }
            // The value holds both info strings and then the pid as text, so pid 1234 is stored as
            // "1234". A repeated thread name overwrites the earlier entry.
            traceInfo.d.put(threadName, new String[]{threadInfo1, threadInfo2, pid + ""});
        }
        return true;
    }

    @Override
    public final boolean a(long pid, long time, String processName) {
        com.tencent.bugly.proguard.x.c("new process %s", processName);
        // Any other process is skipped and returns true.
        if (!processName.equals(targetProcessName)) {
            return true;
        }
        traceInfo.a = pid;
        traceInfo.b = processName;
        traceInfo.c = time;
        if (!this.isAnr) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean a(long processId) {
        com.tencent.bugly.proguard.x.c("process end %d", processId);
        // This is the same recorded-process test as in the thread callback.
        if (traceInfo.a > 0 && traceInfo.c > 0 && traceInfo.b != null) {
            return false;
        }
        return true;
    }
}
