/*
 * Pauses the OCR preview when the category wheel starts scrolling and resumes it when the scroll
 * ends.
 */
package unnamed;

import com.velvalia.android.wheel.OnWheelScrollListener;
import com.velvalia.android.wheel.WheelView;
import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** The preview pauses while the category wheel moves. */
public class CategoryScrollListener implements OnWheelScrollListener {
    public final OCRCameraActivity activity;

    public CategoryScrollListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        activity.pausePreview();
        // The flag is set here and is not cleared by onScrollingFinished, which only calls
        // resumePreview.
        activity.previewPaused = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.resumePreview();
    }
}
