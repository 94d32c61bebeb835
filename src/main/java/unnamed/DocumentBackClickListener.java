/*
 * Click listener that routes the on-screen back button through onBackPressed, so it behaves
 * exactly as the system back key does on that activity.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** Back on the document screen: returns to the camera (see OCRCameraActivity.onBackPressed). */
public class DocumentBackClickListener implements View.OnClickListener {
    public final OCRCameraActivity activity;

    public DocumentBackClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
