/*
 * Receives the straightness result along with the JPEG made from the frame.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

/** Answer of DetectCornersTask: whether the card lies straight, with the frame as JPEG. */
public interface DetectCornersCallback {
    void onDetectCornerPoints(boolean result, byte[] data);
}
