package unnamed;

import android.content.DialogInterface;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/**
 * Dialog button handler. It always dismisses the dialog, then quits the activity's session under
 * the activity's user name, only if a session exists.
 */
public class MultiInputDismissListener implements DialogInterface.OnClickListener {
    public final MultiInputActivity activity;

    public MultiInputDismissListener(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (MultiInputActivity.getSession(activity) != null) {
            MultiInputActivity.getSession(activity).quit(MultiInputActivity.getUserName(activity));
        }
    }
}
