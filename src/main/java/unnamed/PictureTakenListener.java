/*
 * Receives captured picture data and clears the controller's capturing flag. It forwards the
 * bytes, with the camera's configured picture size, to the controller's picture callback. The
 * preview restarts when auto restart is enabled.
 */
package unnamed;

import android.hardware.Camera;

/**
 * 拍照完成监听类
 */

public class PictureTakenListener implements Camera.PictureCallback {

    public final CameraController controller;

    public PictureTakenListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // Cleared before the callback runs, so during the callback the controller already reads as
        // not capturing.
        CameraController.getCapturing(controller).set(false);

        controller.pictureCallback.onPictureTaken(
                data,
                camera.getParameters().getPictureSize().width,
                camera.getParameters().getPictureSize().height);

        if (CameraController.isAutoRestartPreview(controller)) {
            // The camera stops its preview after taking a picture, so the preview must be started
            // again here.
            camera.cancelAutoFocus();
            camera.startPreview();
        }

    }

}
