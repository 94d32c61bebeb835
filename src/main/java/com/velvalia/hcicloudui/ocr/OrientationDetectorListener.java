/*
 * Single callback carrying the new UIDeviceOrientation.
 */
package com.velvalia.hcicloudui.ocr;

import com.velvalia.hcicloudsdk.android.ocr.capture.UIDeviceOrientation;

/** Told by unnamed.OrientationDetector when the way the device is held changes. */
public interface OrientationDetectorListener {
    void onOrientationChange(UIDeviceOrientation orientation);
}
