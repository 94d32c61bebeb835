/*
 * Opens the default camera in the constructor, turns on auto focus when it is supported, sets JPEG
 * pictures, and shows the preview on this SurfaceView's holder. The holder may not exist yet when
 * the preview starts, so surfaceReady decides whether startPreview binds the display now or
 * surfaceCreated binds it later. Frames reach previewCallback one at a time, because a one-shot
 * callback is set on each start and again after each autofocus. If opening fails, the camera stays
 * null and every method does nothing.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview of OCRCapture: opens the back camera when made, and shows its preview on this
 * surface once the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private Camera camera;
    private final Camera.PreviewCallback previewCallback;
    /**
     * True from startPreview until stopPreview or releaseCamera; it gates the restart in
     * surfaceChanged and the callback rearm after a focus.
     */
    private boolean previewing;
    /**
     * True while the holder's surface exists: set in surfaceCreated, cleared in surfaceDestroyed.
     */
    private boolean surfaceReady;

    public CameraPreview(Context context, Camera.PreviewCallback previewCallback, Camera.ErrorCallback errorCallback) {
        super(context);
        this.previewCallback = previewCallback;
        try {
            // Camera.open() with no id gives the first back-facing camera, or null when the device
            // has none.
            camera = Camera.open();
            if (camera != null) {
                camera.setErrorCallback(errorCallback);
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                parameters.setPictureFormat(ImageFormat.JPEG);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            camera = null;
        }
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        if (surfaceReady) {
            try {
                camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                Log.e(TAG, "preview display", e);
            }
        }
        // One-shot: the callback gets a single frame and must be set again to get another.
        camera.setOneShotPreviewCallback(previewCallback);
        camera.startPreview();
        previewing = true;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }

    public boolean supportsAutoFocus() {
        if (camera == null) {
            return false;
        }
        // Reads the mode now in effect, so the result is true only when auto or macro focus is
        // actually set, not merely supported.
        String mode = camera.getParameters().getFocusMode();
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    /** After a focus the preview frames are looked at again. */
    public void onAutoFocusComplete() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e(TAG, "preview display", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null && previewing) {
            // After a size or format change, the running preview is stopped and started again.
            camera.stopPreview();
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** Stops the preview and gives the camera back. */
    public void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared first, then the preview stops and the camera is
            // released; camera becomes null, so later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }
}
