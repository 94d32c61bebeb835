/*
 * A grant goes straight to openQrScanner on the guide activity. A refusal goes to
 * PermissionHelper.handlePermissionDenied, which opens the permission settings page. Neither path
 * asks for the permission again.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;

/** Camera permission answer for the multi-screen guide. */
public class PermissionRequestCallback implements CommonCallBack {
    public final MultiInputGuideActivity activity;

    public PermissionRequestCallback(MultiInputGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.openQrScanner();
    }

    @Override
    public void onFailure(Object result) {
        PermissionHelper.handlePermissionDenied(activity);
    }
}
