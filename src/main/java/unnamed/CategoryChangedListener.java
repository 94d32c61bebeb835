/*
 * When the category wheel settles on a new index, shows that ability's name in the tv_ability_name
 * view and restarts OCR capture for the new index.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.velvalia.android.wheel.OnWheelChangedListener;
import com.velvalia.android.wheel.WheelView;
import com.velvalia.hcicloudui.ocr.OCRCameraActivity;
import com.velvalia.hcicloudui.ocr.OcrCaptureVC;

/** A new category on the wheel: its name is shown and capture restarts with its capKey. */
public class CategoryChangedListener implements OnWheelChangedListener {
    public final OCRCameraActivity activity;
    public final AbilityWheelAdapter adapter;

    public CategoryChangedListener(OCRCameraActivity activity, AbilityWheelAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The view id is looked up by name on each change. If the layout lacks the view, the name
        // is skipped but capture still restarts.
        TextView name = (TextView) activity.findViewById(CameraUiHelper.getViewId(activity, "tv_ability_name"));
        if (name != null) {
            name.setText(adapter.getAbilityItem(newValue).getName());
            name.setVisibility(View.VISIBLE);
        }
        OcrCaptureVC.getInstance().startCapture(newValue, 0);
    }
}
