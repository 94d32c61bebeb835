/*
 * Checks the network on each press: with a network it starts capture, otherwise it shows a
 * no-network toast and takes no picture.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

/** The shutter: recognition is in the cloud, so it needs a network. */
public class TakePhotoListener implements View.OnClickListener {
    public final BizCameraActivity activity;

    public TakePhotoListener(BizCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isNetworkAvailable()) {
            activity.startCapture();
        } else {
            ToastUtils.show("网络不可用，请检查网络");
        }
    }
}
