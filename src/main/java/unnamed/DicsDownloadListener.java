/*
 * Download listener that ties a finished dictionary download to DicsUpdateUtil.replaceOldDics,
 * passing on the handler, context and new version it was built with. Progress reports are ignored,
 * and a failure is only logged.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.utils.update.UpdateUtil;
import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;

/**
 * Download of a new dictionary. The swap runs on the handler's thread, the keyboard's own, so
 * the session close (305) and reopen (306) it sends are handled after the files are swapped
 * and no query runs while they are.
 */
public class DicsDownloadListener implements UpdateUtil.OnDownloadListener {
    public final DicsUpdateUtil util;
    public final Handler handler;
    public final Context context;
    public final String newDicVersion;

    public DicsDownloadListener(DicsUpdateUtil util, Handler handler, Context context, String newDicVersion) {
        this.util = util;
        this.handler = handler;
        this.context = context;
        this.newDicVersion = newDicVersion;
    }

    @Override
    public void onDownloadSuccess(String fileAbsolutePath) {
        // The swap is posted rather than run here, so it leaves whatever thread reports the
        // finished download.
        handler.post(() -> util.replaceOldDics(fileAbsolutePath, handler, context, newDicVersion));
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadFailed() {
        Logger.error(DicsUpdateUtil.LOG, "dics download failed");
    }
}
