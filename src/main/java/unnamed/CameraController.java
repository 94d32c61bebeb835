/*
 * Drives one Camera through start, stop and picture capture. start opens the camera once, sets the
 * preview size, auto focus, JPEG and flash, records the preview size actually used, attaches the
 * frame callback and any texture, then starts the preview and one focus pass. The capturing flag
 * lets only one picture be in flight until it is reset (stop resets it; getCapturing exposes it);
 * focusing does the same for autoFocus and is cleared through handleAutoFocus. setPreviewTexture
 * may be called before or after start.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The android.hardware.Camera backend of CaptureView: opens the back camera, runs the preview
 * (shown turned to portrait), hands on every preview frame and takes JPEG pictures.
 */
public class CameraController extends CameraSource {
    public static final String TAG = "CameraController";

    public Camera camera;
    /**
     * Camera id 0 is opened.
     */
    public int cameraId = 0;
    public int flash = FLASH_OFF;
    /**
     * 90 degrees turns the landscape sensor preview to portrait on screen only; preview frames and
     * pictures are not rotated by this.
     */
    public int displayOrientation = 90;
    /**
     * Read through isAutoRestartPreview; nothing here changes it.
     */
    public boolean autoRestartPreview = true;
    public boolean focusing;
    public int previewWidth;
    public int previewHeight;
    public SurfaceTexture previewTexture;
    public final AtomicBoolean capturing = new AtomicBoolean(false);

    /**
     * Static accessors through which the callback classes reach these fields.
     */
    public static AtomicBoolean getCapturing(CameraController c) {
        return c.capturing;
    }

    public static boolean isAutoRestartPreview(CameraController c) {
        return c.autoRestartPreview;
    }

    public static int getPreviewWidth(CameraController c) {
        return c.previewWidth;
    }

    public static int getPreviewHeight(CameraController c) {
        return c.previewHeight;
    }

    public static void handleAutoFocus(CameraController c) {
        c.focusing = false;
    }

    @Override
    public boolean start() {
        // Calling start while the camera is already open does nothing and returns true.
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            camera = null;
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        // When no supported size fits, the driver's default preview size stays.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);
        // Flash is applied after the other parameters are committed, in its own
        // getParameters/setParameters round trip.
        applyFlash();
        // Reads back the size the driver actually uses; if it is null, the earlier values are
        // kept.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        if (preview != null) {
            previewWidth = preview.width;
            previewHeight = preview.height;
        }
        camera.setDisplayOrientation(displayOrientation);
        // Set before startPreview so the first frames are delivered.
        camera.setPreviewCallback(new PreviewFrameCallback(this));
        // Without a texture the preview starts with no surface; setPreviewTexture attaches one
        // later.
        if (previewTexture != null) {
            try {
                camera.setPreviewTexture(previewTexture);
            } catch (IOException e) {
                Log.e(TAG, "preview texture", e);
            }
        }
        camera.startPreview();
        autoFocus();
        return true;
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset so a capture cut off by stop does not block the next takePicture.
        capturing.set(false);
    }

    @Override
    public boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    public void takePicture() {
        // getAndSet checks and marks in one atomic step, so a second call during a capture is
        // ignored.
        if (camera == null || capturing.getAndSet(true)) {
            return;
        }
        camera.takePicture(null, null, new PictureTakenListener(this));
    }

    @Override
    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    @Override
    public int getFlash() {
        return flash;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture texture) {
        previewTexture = texture;
        if (camera != null) {
            try {
                // The preview is stopped around the swap and restarted on the new texture.
                camera.stopPreview();
                camera.setPreviewTexture(texture);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "preview texture", e);
            }
        }
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void autoFocus() {
        // Focusing runs only when the camera is open, no focus pass is running, and the mode is
        // auto; otherwise the call is dropped.
        if (camera != null && !focusing
                && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            focusing = true;
            camera.autoFocus(new AutoFocusListener(this));
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode;
        switch (flash) {
            case FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        // The mode is applied when the camera lists it or when getSupportedFlashModes returns
        // null; a mode missing from a non-null list leaves the flash as it was.
        if (modes == null || modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The largest preview size no bigger than 1920x1080. */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            // A null list gives null, so start keeps the default size.
            return null;
        }
        for (Camera.Size s : sizes) {
            // Example: among 1280x720, 1920x1080 and 2560x1440, 1920x1080 wins because 2560x1440
            // exceeds the bounds.
            if (s.width <= 1920 && s.height <= 1080 && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        return best;
    }
}
