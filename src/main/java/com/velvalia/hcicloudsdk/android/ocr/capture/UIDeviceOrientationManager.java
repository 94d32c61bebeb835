/*
 * Answers with the current orientation whenever it is asked.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

/** Tells OCRCapture how the device is held when a picture is taken. */
public interface UIDeviceOrientationManager {
    UIDeviceOrientation getDeviceOrientation();
}
