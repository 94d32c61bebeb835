/*
 * Click handler of the flash button on the business card camera screen. It only forwards to
 * toggleFlash of the activity.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

/** The flash button switches the torch on and off. */
public class FlashButtonListener implements View.OnClickListener {
    public final BizCameraActivity activity;

    public FlashButtonListener(BizCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFlash();
    }
}
