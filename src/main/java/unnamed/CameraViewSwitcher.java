/*
 * Hides BizCameraActivity's resultImage with GONE, so it no longer takes layout space and the
 * preview beneath becomes visible.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

/** Hides the frozen frame so the live preview shows again. Runs on the UI thread. */
public class CameraViewSwitcher implements Runnable {
    public final BizCameraActivity activity;

    public CameraViewSwitcher(BizCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultImage.setVisibility(View.GONE);
    }
}
