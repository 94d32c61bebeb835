/*
 * Finds layout, view and drawable ids by resource name in the app's own package. It also reports
 * the start and end of the recognizing animation to the OcrCaptureVC state. When the animation
 * ends, it closes the OCR screen if the result has already arrived, and otherwise shows the
 * waiting tip.
 */
package unnamed;

import android.content.Context;

import com.velvalia.hcicloudui.ocr.CaptureVCState;
import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

/**
 * Looks up the capture screen's resources by name; an instance is the listener of the
 * recognizing animation, which closes the screen once the result is there.
 */
public class CameraUiHelper {
    public final OCRCameraActivity activity;

    public CameraUiHelper(OCRCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public void onAnimationStart() {
        OcrCaptureVC.getInstance().setState(CaptureVCState.CAPTURE_VC_STATE_SHOWING_ANIMATION);
    }

    /** The result may have come while the animation ran; then the screen closes now. */
    public void onAnimationEnd() {
        OcrCaptureVC.getInstance().setState(CaptureVCState.CAPTURE_VC_STATE_ANIMATION_END);
        if (activity.resultReady) {
            activity.closeCurrActivity();
            // Cleared after closing so that a later animation end does not close the screen again.
            activity.resultReady = false;
        } else if (activity.recognizingTipsText != null) {
            activity.recognizingTipsText.setText("正在识别，请稍候…");
        }
    }
}
