/*
 * Runnable that hides the activity's loading view and refreshes its gallery fragment when one is
 * present.
 */
package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

public class TextCameraHideTask implements Runnable {

    public final TextCameraActivity activity;

    public TextCameraHideTask(TextCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE, so the loading view keeps its space in the layout.
        TextCameraActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
        // The accessor is called again for the refresh. The null check skips the refresh when the
        // activity returns no fragment.
        if (TextCameraActivity.getGalleryFragment(activity) != null) {
            TextCameraActivity.getGalleryFragment(activity).refresh();
        }
    }

}
