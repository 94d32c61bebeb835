/*
 * Click handler that closes the camera activity it was built with, passing that activity to
 * BizCameraActivity.closeActivity on every click.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

public class CameraCloseListener implements View.OnClickListener {
    public final BizCameraActivity activity;
    public CameraCloseListener(BizCameraActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View view) {
        BizCameraActivity.closeActivity(activity);
    }
}
