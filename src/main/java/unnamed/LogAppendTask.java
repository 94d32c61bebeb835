/*
 * Under the lock of y.b(), this creates or checks y.c(), then either hands the text buffered in
 * y.e() to y.c().a, or, when y.a.d(y.c()) is false, replaces that text with message. Any Throwable
 * raised along the way is swallowed.
 */
package unnamed;

import com.tencent.bugly.proguard.y;

public final class LogAppendTask implements Runnable {
    public String message;

    public LogAppendTask(String str) {
        this.message = str;
    }

    public final void run() {
        synchronized (y.b()) {
            try {
                if (y.c() == null) {
                    y.a(new y.a(y.d()));
                } else {
                    if (y.a.a(y.c()) == null
                            || y.a.a(y.c()).length() + y.e().length() > y.a.b(y.c())) {
                        y.a.c(y.c());
                    }
                }
                if (y.a.d(y.c())) {
                    y.c().a(y.e().toString());
                    y.e().setLength(0);
                } else {
                    y.e().setLength(0);
                    y.e().append(this.message);
                }
                y.a(false);
            } catch (Throwable e) {
            }
        }
    }
}
