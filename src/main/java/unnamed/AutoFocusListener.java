/*
 * Passes each camera auto-focus callback to CameraController's static handler, whatever the
 * success flag says.
 */
package unnamed;

import android.hardware.Camera;

public class AutoFocusListener implements Camera.AutoFocusCallback {
    public final CameraController cameraController;

    public AutoFocusListener(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraController.handleAutoFocus(this.cameraController);
    }
}
