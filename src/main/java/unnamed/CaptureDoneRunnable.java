package unnamed;

import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

public class CaptureDoneRunnable implements Runnable {
    public final BizCameraActivity activity;

    public CaptureDoneRunnable(BizCameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The bar is made INVISIBLE, not GONE, so it keeps its space.
        BizCameraActivity.getScannerBar(this.activity).setVisibility(View.INVISIBLE);
        BizCameraActivity.getRemindMessage(this.activity).setVisibility(View.VISIBLE);
        this.activity.cancelScanAnimation();
    }
}
