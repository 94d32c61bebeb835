/*
 * Handles the install dialog's button by passing the file name captured at construction,
 * unchanged, to HciSettingActivity.installApk. One listener serves one file, so a different file
 * needs a new instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;

/**
 * "Install now" of the install dialog.
 */
public class InstallNowListener implements DialogInterface.OnClickListener {
    public final HciSettingActivity activity;
    public final String fileName;

    public InstallNowListener(HciSettingActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.installApk(fileName);
    }
}
