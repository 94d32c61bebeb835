/*
 * Receives whether a frame was judged recognizable.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

/** Answer of CanRecogTask: whether the frame can be recognized. */
public interface CanRecogCallback {
    void onDetectCanBeRecognize(boolean result);
}
