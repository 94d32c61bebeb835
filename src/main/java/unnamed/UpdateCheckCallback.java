/*
 * Turns the outcome of a version check into settings-screen feedback. onSuccess expects a
 * VersionInfo and, on the UI thread, either stores the new version number, refreshes the
 * new-version tip and offers the update dialog, or shows the already-latest dialog. onFailure
 * ignores its data and shows a short failure toast.
 */
package unnamed;

import android.widget.Toast;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.ui.activity.SettingActivityConst;

/**
 * Result of the version check started from the settings hub. OkHttp calls it on its own thread,
 * so the dialogs are shown on the UI thread.
 */
public class UpdateCheckCallback implements CommonCallBack {
    public final HciSettingActivity activity;

    public UpdateCheckCallback(HciSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast runs on the calling thread before anything is posted, so data that is not a
        // VersionInfo fails there and no dialog appears.
        final VersionInfo info = (VersionInfo) data;
        activity.runOnUiThread(() -> {
            if (SettingActivityConst.UPDATE_HAS_NEW_VERSION.equals(info.getUpdateFlag())) {
                activity.saveNewVersionNum(info.getVersionNum());
                activity.setNewVersionTipVisible(!activity.isLatestVersion());
                activity.showNewVersionDialog(info);
            } else {
                activity.showLatestVersionDialog();
            }
        });
    }

    @Override
    public void onFailure(Object data) {
        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(),
                SettingActivityConst.CHECK_UPDATE_FAILED, Toast.LENGTH_SHORT).show());
    }
}
