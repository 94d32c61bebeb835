/*
 * Keeps one process-wide controller that lists the recognition categories, remembers the chosen
 * category and a screen state, and owns a single OCRCapture. The capture is built and initialized
 * on the first getCameraPreview call, started with a capKey config by startCapture, and torn down
 * by stopCapture. After a teardown, the next call builds a new capture. The controller registers
 * itself as the capture's listener and forwards every event to the listener the screen sets,
 * dropping events that arrive while none is set.
 */
package com.velvalia.hcicloudui.ocr;

import android.content.Context;

import com.velvalia.hcicloudsdk.android.ocr.capture.CameraPreview;
import com.velvalia.hcicloudsdk.android.ocr.capture.CaptureEvent;
import com.velvalia.hcicloudsdk.android.ocr.capture.OCRCapture;
import com.velvalia.hcicloudsdk.android.ocr.capture.OCRCaptureListener;
import com.velvalia.hcicloudsdk.android.ocr.capture.UIDeviceOrientationManager;
import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogRegion;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;

import java.util.ArrayList;

import unnamed.AppContextHolder;

/**
 * The capture screen's controller: the recognition categories, the current one, the screen state,
 * and the OCRCapture it drives (made when the preview is first asked for). Capture events go on
 * to the listener the screen sets.
 */
public class OcrCaptureVC implements OCRCaptureListener {
    /**
     * Indices into abilityItems, matching the order in which the constructor adds them.
     */
    public static final int CATEGORY_TEXT = 0;
    public static final int CATEGORY_BIZCARD = 1;

    private static OcrCaptureVC instance;

    private final ArrayList<OCRAbilityItem> abilityItems = new ArrayList<>();
    /**
     * Starts on index 1, the second item the constructor adds.
     */
    private int currentCategory = CATEGORY_BIZCARD;
    private CaptureVCState state = CaptureVCState.CAPTURE_VC_STATE_IDLE;
    private OCRCapture capture;
    private OCRCaptureListener listener;
    /**
     * Config of the last startCapture, reused by recognize.
     */
    private String recogConfig;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized OcrCaptureVC getInstance() {
        if (instance == null) {
            instance = new OcrCaptureVC();
        }
        return instance;
    }

    private OcrCaptureVC() {
        abilityItems.add(new OCRAbilityItem("文本识别", "ocr.cloud", false));
        abilityItems.add(new OCRAbilityItem("名片识别", "ocr.cloud.bizcard", true));
    }

    public ArrayList<OCRAbilityItem> getAbilityItems() {
        return abilityItems;
    }

    public int getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(int category) {
        // Out-of-range values are ignored, and the current category stays.
        if (category >= 0 && category < abilityItems.size()) {
            currentCategory = category;
        }
    }

    public CaptureVCState getState() {
        return state;
    }

    public void setState(CaptureVCState state) {
        this.state = state;
    }

    /** Makes the capture (and with it the camera) on first use; null when that fails. */
    public CameraPreview getCameraPreview() {
        if (capture == null) {
            Context context = AppContextHolder.getInstance().getContext();
            OCRCapture c = new OCRCapture();
            // The data path is the files directory with every "files" replaced by "lib", so
            // /data/data/app/files becomes /data/data/app/lib.
            String initConfig = "dataPath=" + context.getFilesDir().getAbsolutePath().replace("files", "lib")
                    + ",fileFlag=android_so";
            int errorCode = c.hciOcrCaptureInit(context, initConfig, this);
            // On failure capture stays null, so the next call tries the whole setup again.
            if (errorCode != 0) {
                return null;
            }
            capture = c;
            state = CaptureVCState.CAPTURE_VC_STATE_INITED;
        }
        return capture.getCameraPreview();
    }

    public void setCaptureListener(OCRCaptureListener listener) {
        this.listener = listener;
        // Only a capture that already exists gets the orientation manager, so it takes effect when
        // the listener is set after the preview was first asked for. A listener that doesn't
        // implement UIDeviceOrientationManager clears it.
        if (capture != null) {
            capture.setDeviceOrientationManager(listener instanceof UIDeviceOrientationManager
                    ? (UIDeviceOrientationManager) listener : null);
        }
    }

    /** Starts the preview for a category (and template, 0 for none). */
    public int startCapture(int category, int templateId) {
        setCurrentCategory(category);
        if (getCameraPreview() == null) {
            // 2 means the capture could not be set up; otherwise the start call's own code is
            // returned.
            return 2;
        }
        OCRAbilityItem ability = abilityItems.get(currentCategory);
        // Category 1 with template 3 gives "capKey=ocr.cloud.bizcard,templateId=3"; template 0
        // leaves only the capKey.
        recogConfig = "capKey=" + ability.getAbilityType();
        if (templateId != 0) {
            recogConfig += ",templateId=" + templateId;
        }
        return capture.hciOcrCaptureStart(recogConfig);
    }

    /** Focuses, takes the picture and recognizes it. */
    public int takePicture() {
        if (capture == null) {
            // -1 when no capture has been made.
            return -1;
        }
        return capture.hciOcrCaptureStopAndRecog();
    }

    public void autoFocus(int x, int y) {
        if (capture != null) {
            capture.hciOcrCaptureAutoFocus(x, y);
        }
    }

    /** Recognizes marked regions of a picture (document mode), off the UI thread. */
    public void recognize(final byte[] data, final ArrayList<OcrRecogRegion> regions) {
        if (capture == null) {
            return;
        }
        // A new thread per call; recogConfig is read when the thread runs, so it uses whatever the
        // latest startCapture set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                capture.hciOcrCaptureRecog(data, recogConfig, regions);
            }
        }).start();
    }

    public void pausePreview() {
        if (capture != null && capture.getCameraPreview() != null) {
            capture.getCameraPreview().stopPreview();
        }
    }

    public void resumePreview() {
        if (capture != null && capture.getCameraPreview() != null) {
            capture.getCameraPreview().startPreview();
        }
    }

    /** Stops capturing and gives the camera and the engine back; the next use starts anew. */
    public void stopCapture() {
        if (capture == null) {
            return;
        }
        capture.hciOcrCaptureStop();
        // The preview is read before the engine is released, and its camera is released
        // afterwards.
        CameraPreview preview = capture.getCameraPreview();
        capture.hciOcrCaptureRelease();
        if (preview != null) {
            preview.releaseCamera();
        }
        // Dropping the capture makes the next getCameraPreview build and initialize a fresh one.
        capture = null;
        state = CaptureVCState.CAPTURE_VC_STATE_IDLE;
    }

    @Override
    public void onCaptureEventStateChange(CaptureEvent captureEvent) {
        // Each event method forwards only while a listener is set.
        if (listener != null) {
            listener.onCaptureEventStateChange(captureEvent);
        }
    }

    @Override
    public void onCaptureEventCapturing(CaptureEvent captureEvent, byte[] allPicData, OcrCornersResult cornersPoint) {
        if (listener != null) {
            listener.onCaptureEventCapturing(captureEvent, allPicData, cornersPoint);
        }
    }

    @Override
    public void onCaptureEventRecogFinish(CaptureEvent captureEvent, OcrRecogResult recogResult) {
        if (listener != null) {
            listener.onCaptureEventRecogFinish(captureEvent, recogResult);
        }
    }

    @Override
    public void onCaptureEventError(CaptureEvent captureEvent, int errorCode) {
        if (listener != null) {
            listener.onCaptureEventError(captureEvent, errorCode);
        }
    }
}
