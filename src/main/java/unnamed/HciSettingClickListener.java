/*
 * Positive button of the update dialog. It hands the VersionInfo captured when the dialog was
 * built to startDownload of the settings screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;

/**
 * "Confirm" of the new-version dialog: starts the download.
 */
public class HciSettingClickListener implements DialogInterface.OnClickListener {
    public final HciSettingActivity activity;
    public final VersionInfo versionInfo;

    public HciSettingClickListener(HciSettingActivity activity, VersionInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload(versionInfo);
    }
}
