/*
 * Click listener that only calls checkCameraPermission on the MultiInputGuideActivity it holds;
 * whatever follows the permission check is left to the activity.
 */
package unnamed;

import android.view.View;

import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;

/** "Scan to connect": camera permission first, then the scanner. */
public class ConnectClickListener implements View.OnClickListener {
    public final MultiInputGuideActivity activity;

    public ConnectClickListener(MultiInputGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkCameraPermission();
    }
}
