/*
 * Reports an update download's progress, completion and failure to the user. When the activity's
 * progress dialog is not showing, the shared notification builder and manager post progress and
 * completion notices under one notification ID. When the dialog is showing, the work is posted to
 * the UI thread instead. Success and failure both clear the activity's downloading flag.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

public class DownloadProgressListener implements UpdateUtil.OnDownloadListener {
    public final HciSettingActivity activity;
    public final VersionInfo updateInfo;

    public DownloadProgressListener(HciSettingActivity activity, VersionInfo info) {
        this.activity = activity;
        this.updateInfo = info;
    }

    @Override
    public void onDownloadSuccess(String path) {
        HciSettingActivity.setDownloading(activity, false);
        Logger.info(HciSettingActivity.getTag(), "onDownloadSuccess: 下载完成");

        if (!HciSettingActivity.isProgressDialogShowing(activity)) {//如果上层并没显示进度窗口，则用通知方式提示下载完成
            Intent intent = new Intent(activity.getApplicationContext(), HciSettingActivity.class);
            intent.putExtra(HciSettingActivity.ACTION_WHAT, "showinstall");
            intent.putExtra(HciSettingActivity.FILE_NAME, path);
            // One-shot, immutable intent that reopens the settings activity with the "showinstall"
            // action and the downloaded file path as extras.
            PendingIntent contentIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            HciSettingActivity.getNotifyBuilder(activity).setSmallIcon(R.drawable.hcicloud_logo)
                    .setContentTitle("示例键盘V" + updateInfo.getVersionName() + "下载完成")
                    .setContentText("点击即可安装!").setContentIntent(contentIntent)
                    .setProgress(0, 0, false)
                    .setAutoCancel(true);
            HciSettingActivity.getNotificationManager(activity).notify(HciSettingActivity.NOTIFICATION_ID, HciSettingActivity.getNotifyBuilder(activity).build());
        } else {
            // The dialog is visible, so completion is handled on the UI thread with the downloaded
            // path.
            activity.runOnUiThread(new SettingsSaveTask(this, path));
        }
    }

    @Override
    public void onDownloading(int progress) {
        Logger.info(HciSettingActivity.getTag(), "onDownloading: " + progress);

        if (!HciSettingActivity.isProgressDialogShowing(activity)) {//如果上层并没显示进度窗口，则用通知来提示
            // At 100 the progress notification is removed, and onDownloadSuccess later posts the
            // completion notice under the same ID.
            if (progress == 100) {
                HciSettingActivity.getNotificationManager(activity).cancel(HciSettingActivity.NOTIFICATION_ID);
                return;
            }
            HciSettingActivity.getNotifyBuilder(activity).setSmallIcon(R.drawable.hcicloud_logo)
                    .setContentTitle("正在下载更新...")
                    .setContentText("进度" + progress + "%")
                    .setProgress(100, progress, false)
                    .setAutoCancel(true);
            HciSettingActivity.getNotificationManager(activity).notify(HciSettingActivity.NOTIFICATION_ID, HciSettingActivity.getNotifyBuilder(activity).build());
        } else {
            activity.runOnUiThread(new ProgressRunnable(this, progress));
        }
    }

    @Override
    public void onDownloadFailed() {
        Logger.info(HciSettingActivity.getTag(), "onDownloadFailed: ");
        HciSettingActivity.setDownloading(activity, false);

        // Failure is handled on the UI thread whether or not the dialog is showing.
        activity.runOnUiThread(new DownloadFailureNotifier(this));
    }
}
