/*
 * Base callback for CaptureView events, holding the Context it was created with; subclasses
 * override only what they need.
 */
package unnamed;

import android.content.Context;

/**
 * Events of a CaptureView: the status its recognizer thread answers with (1 recognized, 0 a
 * preview frame not recognized, 4 a captured image not recognized).
 */
public class CaptureCallback {
    public static final int STATUS_FRAME_FAILED = 0;
    public static final int STATUS_RECOGNIZED = 1;
    public static final int STATUS_IMAGE_FAILED = 4;

    public final Context context;

    public CaptureCallback(Context context) {
        this.context = context;
    }

    /**
     * Empty by default; a subclass overrides it to react to progress.
     */
    public void onProgress(int progress) {
    }
}
