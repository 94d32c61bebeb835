/*
 * Builds a PermissionPageManager from the preference's context and opens the permission page. This
 * method does not dismiss the dialog it receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.widget.ActionRecordPreference;

/**
 * "Settings" of the missing-permission dialog: opens the permission page of this app.
 */
public class PermissionDialogSettingsListener implements DialogInterface.OnClickListener {
    public final ActionRecordPreference preference;

    public PermissionDialogSettingsListener(ActionRecordPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new PermissionPageManager(preference.getContext()).jumpPermissionPage();
    }
}
