/*
 * Dialog click listener for HciSettingActivity: it clears the activity's downloadDialogShown flag
 * and calls initNotification, and only then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;

/**
 * Hides the download dialog; the progress goes on in notification 45.
 */
public class DownloadDismissListener implements DialogInterface.OnClickListener {
    public final HciSettingActivity activity;

    public DownloadDismissListener(HciSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadDialogShown = false;
        activity.initNotification();
        dialog.dismiss();
    }
}
