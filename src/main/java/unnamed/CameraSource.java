/*
 * Abstract camera backend: start and stop a preview onto a SurfaceTexture, take pictures, report
 * frames, and switch the flash between the four FLASH_ modes that setFlash and getFlash use.
 */
package unnamed;

import android.graphics.SurfaceTexture;

/**
 * What CaptureView asks of a camera backend: preview, pictures, preview frames and the flash.
 */
public abstract class CameraSource {

    /** A preview frame (NV21) with its size. */
    public interface FrameListener {
        void onFrame(byte[] data, int width, int height);
    }

    /** A taken picture (JPEG) with its size. */
    public interface PictureCallback {
        void onPictureTaken(byte[] data, int width, int height);
    }

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    /**
     * These are public fields that the caller sets. takePicture takes no callback, so
     * pictureCallback is the only route shown for a picture to come back.
     */
    public PictureCallback pictureCallback;
    public FrameListener frameListener;

    public abstract boolean start();

    public abstract void stop();

    public abstract boolean isCameraOpened();

    public abstract void takePicture();

    public abstract void setFlash(int flash);

    public abstract int getFlash();

    public abstract void setPreviewTexture(SurfaceTexture texture);

    public abstract int getDisplayOrientation();
}
