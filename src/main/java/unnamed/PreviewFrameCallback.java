package unnamed;

import android.hardware.Camera;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    public final CameraController owner;

    public PreviewFrameCallback(CameraController owner){
        this.owner = owner;
    }

    /**
     *
     * @param data The new preview frame for the callback.
     * @param camera The Camera service object.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read once into a local so the null check and the call see the same listener; frames are
        // dropped when none is set.
        CameraSource.FrameListener listener = owner.frameListener;
        if (listener != null) {
            listener.onFrame(data, CameraController.getPreviewWidth(owner), CameraController.getPreviewHeight(owner));
        }
    }
}
