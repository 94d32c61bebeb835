/*
 * Classifies each reading from its first two values into one of four orientations. It calls the
 * listener only when that class differs from the last one reported. Readings where neither axis
 * clearly dominates leave the stored orientation unchanged. release clears the listener, so events
 * stay ignored afterwards even if setEnabled(true) is called.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.velvalia.hcicloudsdk.android.ocr.capture.UIDeviceOrientation;
import com.velvalia.hcicloudui.ocr.OrientationDetectorListener;

/**
 * Works out from the accelerometer how the device is held and tells the listener when that
 * changes. Ignores events while disabled.
 */
public class OrientationDetector implements SensorEventListener {
    public OrientationDetectorListener listener;
    public boolean enabled = true;
    /**
     * No reading maps to Unknown, so the first clear reading is always reported.
     */
    public UIDeviceOrientation orientation = UIDeviceOrientation.UIDeviceOrientationUnknown;

    public OrientationDetector(OrientationDetectorListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        listener = null;
        enabled = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled || listener == null || event.values == null || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        UIDeviceOrientation now;
        // Gravity mostly along y: upright; mostly along x: on its side.
        if (Math.abs(y) > Math.abs(x) + 1.5f) {
            now = y > 0 ? UIDeviceOrientation.UIDeviceOrientationPortrait : UIDeviceOrientation.UIDeviceOrientationPortraitUpsideDown;
        } else if (Math.abs(x) > Math.abs(y) + 1.5f) {
            now = x > 0 ? UIDeviceOrientation.UIDeviceOrientationLandscapeLeft : UIDeviceOrientation.UIDeviceOrientationLandscapeRight;
        } else {
            // Near the diagonal the previous orientation is kept and nothing is reported.
            return;
        }
        if (now != orientation) {
            orientation = now;
            listener.onOrientationChange(now);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
