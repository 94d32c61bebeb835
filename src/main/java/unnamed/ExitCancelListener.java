/*
 * Negative button of the exit confirmation dialog. It only dismisses the dialog, so the activity
 * keeps running and the held activity is not touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/** "取消" on the exit confirmation: stay. */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    public final MultiInputActivity activity;

    public ExitCancelListener(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
