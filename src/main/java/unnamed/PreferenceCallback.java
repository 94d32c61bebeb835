/*
 * Callback for a record preference. Success runs the preference's import routine. Failure checks
 * the app's permission again and shows the preference's permission dialog only when the permission
 * is still not granted and the given view is on screen.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.View;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.ui.widget.ActionRecordPreference;

public class PreferenceCallback implements CommonCallBack {

    public final ActionRecordPreference preference;
    public final View view;

    public PreferenceCallback(ActionRecordPreference preference, View view) {
        this.preference = preference;
        this.view = view;
    }

    @Override
    public void onSuccess(Object object) {
        ActionRecordPreference.runImport(preference);
    }

    @Override
    public void onFailure(Object object) {
        int granted = AppPermissionChecker.checkPermission(
                preference.getContext(), preference.getContext().getPackageName());
        if (granted == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // View.isShown is true only when the view and every ancestor are visible, so no dialog is
        // raised over a hidden screen.
        if (!view.isShown()) {
            return;
        }
        preference.showPermissionDialog();
    }

}
