/*
 * Dialog click listener for one MultiInputActivity: the dialog is dismissed, then the activity's
 * static triggerFinish is called.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/** "取消" on the reconnect question: without a connection the screen closes. */
public class DisconnectCancelListener implements DialogInterface.OnClickListener {
    public final MultiInputActivity activity;

    public DisconnectCancelListener(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MultiInputActivity.triggerFinish(activity);
    }
}
