/*
 * Runnable that writes one download percentage into the settings activity's progress bar and
 * label, both reached through static accessors on host.activity.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;

public class ProgressRunnable implements Runnable {
    public final DownloadProgressListener host;
    public final int progress;

    public ProgressRunnable(DownloadProgressListener host, int progress) {
        this.host = host;
        this.progress = progress;
    }

    @Override
    public void run() {
        HciSettingActivity.getProgressBar(host.activity).setProgress(progress);
        // For progress 45 the label reads 进度45%.
        String progressText = "进度" + progress + "%";
        HciSettingActivity.getProgressText(host.activity).setText(progressText);
    }
}
