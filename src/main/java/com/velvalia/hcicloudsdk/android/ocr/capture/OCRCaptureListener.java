/*
 * Callbacks of a capture session: state changes, each frame being captured with its detected
 * corner points, the finished recognition result, and errors with their code.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

import com.velvalia.hcicloudsdk.common.ocr.OcrCornersResult;
import com.velvalia.hcicloudsdk.common.ocr.OcrRecogResult;

/** Receives OCRCapture's events, on the thread of the handler OCRCapture was made on. */
public interface OCRCaptureListener {
    void onCaptureEventStateChange(CaptureEvent captureEvent);

    void onCaptureEventCapturing(CaptureEvent captureEvent, byte[] allPicData, OcrCornersResult cornersPoint);

    void onCaptureEventRecogFinish(CaptureEvent captureEvent, OcrRecogResult recogResult);

    void onCaptureEventError(CaptureEvent captureEvent, int errorCode);
}
