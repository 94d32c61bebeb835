/*
 * Holds a builder that is already prepared and shows it only when run. The isFinishing check skips
 * the dialog once the activity is going away, because the task may run later than it was
 * scheduled.
 */
package unnamed;

import android.app.AlertDialog;

import com.velvalia.multscreeninput.activity.MultiInputActivity;

/** Shows the prepared disconnect dialog while the screen is alive. */
public class ShowDisconnectDialogTask implements Runnable {
    public final MultiInputActivity activity;
    public final AlertDialog.Builder builder;

    public ShowDisconnectDialogTask(MultiInputActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}
