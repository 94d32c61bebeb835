package unnamed;

import android.view.View;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** The capture screen's back button: leaves as the back key does. */
public class BackClickListener implements View.OnClickListener {
    public final OCRCameraActivity activity;

    public BackClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
