/*
 * Ignores the clicked view and forwards every press to takePicture on OcrCaptureVC's shared
 * instance.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

/** The shutter: focus, take the picture, recognize it. */
public class TakePictureClickListener implements View.OnClickListener {
    public final OCRCameraActivity activity;

    public TakePictureClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OcrCaptureVC.getInstance().takePicture();
    }
}
