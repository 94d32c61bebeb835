/*
 * Runnable that defers a call to DicsUpdateUtil.checkLibsStatus, holding the context and handler
 * to pass it, so the check can be posted or scheduled and run later.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;

public class LibsCheckTask implements Runnable {
    public final DicsUpdateUtil updateUtil;
    public final Context context;
    public final Handler handler;

    public LibsCheckTask(DicsUpdateUtil updateUtil, Context context, Handler handler) {
        this.updateUtil = updateUtil;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        // checkLibsStatus itself counts the attempt against retryCount.
        updateUtil.checkLibsStatus(context, handler);
    }
}
