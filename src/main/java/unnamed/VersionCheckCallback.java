package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.service.HciCloudIME;

/**
 * Handles a version check result for HciCloudIME. On success it writes new_version_num into the
 * private settings preferences: the reported version number plus an update notification when the
 * update flag is "1", otherwise "0". In both cases it then sets the IME's updating flag to true.
 * Failures are ignored.
 */
public class VersionCheckCallback implements CommonCallBack {
    public final HciCloudIME ime;

    public VersionCheckCallback(HciCloudIME ime) {
        this.ime = ime;
    }

    public void onSuccess(Object data) {
        // The success data must be a VersionInfo, or the cast throws ClassCastException.
        VersionInfo versionInfo = (VersionInfo) data;
        SharedPreferences settings = this.ime.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Log.d(HciCloudIME.getTag(), "onSuccess: hasNewversion=" + versionInfo.getVersionNum());
        // Only the exact string "1" counts as an update; any other flag stores "0" and shows no
        // notification.
        if (versionInfo.getUpdateFlag().equals("1")) {
            settings.edit().putString("new_version_num", versionInfo.getVersionNum()).apply();
            HciCloudIME.accessShowUpdateNotification(this.ime, versionInfo);
        } else {
            settings.edit().putString("new_version_num", "0").apply();
        }
        HciCloudIME.accessSetUpdating(this.ime, true);
    }

    public void onFailure(Object data) {
    }
}
