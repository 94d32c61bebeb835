/*
 * Cancel button of a dialog: it only dismisses the dialog, with no permission request, no settings
 * page and no change to the preference.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.widget.ActionRecordPreference;

public class PermissionDialogCancelListener implements DialogInterface.OnClickListener {
    public final ActionRecordPreference preference;

    public PermissionDialogCancelListener(ActionRecordPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
