/*
 * Dialog button listener for the stroke colour preference: any button it is attached to dismisses
 * the preference's colour dialog, whatever which holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudinput.ui.widget.HwrStrokeColorListPreference;

public class StrokeColorDialogCancelListener implements DialogInterface.OnClickListener {
    public final HwrStrokeColorListPreference preference;

    public StrokeColorDialogCancelListener(HwrStrokeColorListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.colorDialog.dismiss();
    }
}
