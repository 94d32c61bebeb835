/*
 * CaptureView callback for the business-card screen. The activity is passed up as the Context and
 * also kept with its own type so the screen can be reached.
 */
package unnamed;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

/**
 * CaptureView events of the business-card screen. The result itself arrives through the
 * recognizer's listener (CameraRecognitionCallback).
 */
public class CaptureViewListener extends CaptureCallback {
    public final BizCameraActivity activity;

    public CaptureViewListener(BizCameraActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
