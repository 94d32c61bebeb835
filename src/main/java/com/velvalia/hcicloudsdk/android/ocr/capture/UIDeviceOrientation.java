/*
 * Four ways of holding the device, plus Unknown.
 */
package com.velvalia.hcicloudsdk.android.ocr.capture;

/** How the device is held. */
public enum UIDeviceOrientation {
    UIDeviceOrientationUnknown,
    UIDeviceOrientationPortrait,
    UIDeviceOrientationPortraitUpsideDown,
    UIDeviceOrientationLandscapeLeft,
    UIDeviceOrientationLandscapeRight
}
