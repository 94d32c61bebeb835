package unnamed;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;

public class CaptureDoneRunnable implements Runnable {
    public final BizCameraActivity activity;

    public CaptureDoneRunnable(BizCameraActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // 4 is INVISIBLE, so the bar keeps its space. 0 is VISIBLE.
        BizCameraActivity.getScannerBar(this.activity).setVisibility(4);
        BizCameraActivity.getRemindMessage(this.activity).setVisibility(0);
        this.activity.cancelScanAnimation();
    }
}
