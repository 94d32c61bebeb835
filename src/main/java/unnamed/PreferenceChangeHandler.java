/*
 * Listens for preference changes and, when NEW_VERSION_NUM changes, shows the activity's
 * new-version tip unless isLatestVersion holds.
 */
package unnamed;

import android.content.SharedPreferences;

import com.velvalia.hcicloudinput.ui.activity.HciSettingActivity;
import com.velvalia.hcicloudinput.ui.activity.SettingActivityConst;

/**
 * Watches the "settings" file: a newly saved version number shows or hides the hub's tip.
 */
public class PreferenceChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HciSettingActivity activity;

    public PreferenceChangeHandler(HciSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // equals is called on the constant, so a null key does not throw.
        if (SettingActivityConst.NEW_VERSION_NUM.equals(key)) {
            // The tip is visible exactly when the activity reports that it is not the latest
            // version.
            activity.setNewVersionTipVisible(!activity.isLatestVersion());
        }
    }
}
