/*
 * Turns a tap on the preview into a focus point in the camera's -1000..1000 space and passes it to
 * OcrCaptureVC.autoFocus.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

/**
 * A tap on the preview focuses there: the point is turned into the camera's focus-area space
 * (-1000..1000 on both axes).
 */
public class PreviewTouchListener implements View.OnTouchListener {
    public final OCRCameraActivity activity;
    public final byte mode;

    public PreviewTouchListener(OCRCameraActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views not yet laid out are skipped, since dividing by a zero width would give an
        // infinite coordinate.
        if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
            // Example: on a view 1080 wide, x = 270 gives 270 * 2000 / 1080 - 1000 = -500.
            int x = (int) (event.getX() * 2000 / v.getWidth()) - 1000;
            int y = (int) (event.getY() * 2000 / v.getHeight()) - 1000;
            // Both coordinates are clamped to -950..950.
            OcrCaptureVC.getInstance().autoFocus(Math.max(-950, Math.min(950, x)), Math.max(-950, Math.min(950, y)));
        }
        // Returning true claims the whole gesture, including ACTION_DOWN, which is needed for
        // ACTION_UP to arrive here.
        return true;
    }
}
