/*
 * Shows a help dialog with fixed tips for taking a card picture. The positive button has a null
 * listener, so it just closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** Shows how to take a good picture. */
public class HelpClickListener implements View.OnClickListener {
    public final OCRCameraActivity activity;

    public HelpClickListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("帮助")
                .setMessage("1. 将卡片放在深色平面上，四角对准取景框。\n2. 保持手机平稳，点击拍照。\n3. 点击屏幕可重新对焦。")
                .setPositiveButton("确定", null)
                .show();
    }
}
