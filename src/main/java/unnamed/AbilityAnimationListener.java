/*
 * Hides the capture screen's category-name label once an animation it listens to ends; start and
 * repeat do nothing. The view is looked up by resource name through CameraUiHelper on each end,
 * and a missing view is skipped.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** The category name shown on entering fades out; afterwards it is hidden. */
public class AbilityAnimationListener implements Animation.AnimationListener {
    public final OCRCameraActivity activity;

    public AbilityAnimationListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View name = activity.findViewById(CameraUiHelper.getViewId(activity, "tv_ability_name"));
        if (name != null) {
            // INVISIBLE rather than GONE keeps the label's space, so the layout around it does not
            // shift.
            name.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
