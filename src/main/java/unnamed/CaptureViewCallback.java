/*
 * Capture callback tied to a CaptureView that ignores every progress report it receives.
 */
package unnamed;

import android.content.Context;

import com.velvalia.hciocrcapture.view.CaptureView;

public class CaptureViewCallback extends CaptureCallback {

    public final CaptureView captureView;

    public CaptureViewCallback(CaptureView captureView, Context context) {
        super(context);
        this.captureView = captureView;
    }


    @Override
    public void onProgress(int progress) {
        // do nothing
    }
}
