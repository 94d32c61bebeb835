/*
 * When run, hides the activity's remind message, shows its scanner bar and starts the scan
 * animation, all through static accessors on BizCameraActivity; as a Runnable it can be posted to
 * run later.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

public class CameraViewUpdater implements Runnable {

    public final BizCameraActivity activity;

    public CameraViewUpdater(BizCameraActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        BizCameraActivity.getRemindMessage(activity).setVisibility(View.INVISIBLE);
        BizCameraActivity.getScannerBar(activity).setVisibility(View.VISIBLE);
        BizCameraActivity.runScanAnimationOf(activity);
    }
}
