/*
 * Dialog button listener that dismisses the dialog and then calls triggerFinish for the stored
 * activity, whichever button was pressed.
 */
package unnamed;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

public class MultiInputDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final MultiInputActivity activity;

    public MultiInputDialogClickListener(MultiInputActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        MultiInputActivity.triggerFinish(activity);
    }
}
