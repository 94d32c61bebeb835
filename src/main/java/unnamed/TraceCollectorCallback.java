package unnamed;

import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper;

import java.util.HashMap;

/**
 * Callback for TraceFileHelper that fills the held trace info. A new process stores its pid, name
 * and parent pid in fields a, b and c. Each thread's status, mon and priority are added to map d
 * under the thread name. Each callback hands a boolean back to its caller: a new process gives
 * keepRunning, a process end gives false, and a new thread gives true.
 */
public final class TraceCollectorCallback implements TraceFileHelper.b {
        public TraceFileHelper.a traceInfo;
        public boolean keepRunning;

        public TraceCollectorCallback(TraceFileHelper.a traceInfo, boolean keepRunning) {
            this.traceInfo = traceInfo;
            this.keepRunning = keepRunning;
        }

        /**
         * A later process overwrites the fields set by an earlier one, so only the last process
         * seen is kept.
         */
        public final boolean a(long pid, long ppid, String pname) {
            com.tencent.bugly.proguard.x.c("new process %s", pname);
            traceInfo.a = pid;
            traceInfo.b = pname;
            traceInfo.c = ppid;
            if (!keepRunning) {
                return false;
            }
            return true;
        }

        public final boolean a(long pid) {
            com.tencent.bugly.proguard.x.c("process end %d", pid);
            return false;
        }

        /**
         * A second thread with the same name replaces the first one's entry; priority is stored as
         * text, e.g. 5 becomes "5".
         */
        public final boolean a(String tname, int priority, String status, String mon) {
            com.tencent.bugly.proguard.x.c("new thread %s", tname);
            TraceFileHelper.a info = traceInfo;
            // The map is created on the first thread, so d stays null if no thread is reported.
            if (info.d == null) {
                info.d = new HashMap();
            }

            // fill the details
            traceInfo.d.put(tname, new String[]{status, mon, String.valueOf(priority)});

            return true;
        }
    }
