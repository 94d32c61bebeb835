/*
 * A Runnable that shows a short download-failed toast through the application context of the owner
 * listener's activity.
 */
package unnamed;

import android.widget.Toast;

public class DownloadFailureNotifier implements Runnable {
    public final DownloadProgressListener owner;

    public DownloadFailureNotifier(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.activity.getApplicationContext(), "下载失败请重试！", Toast.LENGTH_SHORT).show();
    }
}
