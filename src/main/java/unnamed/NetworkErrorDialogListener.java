/*
 * Dismisses the dialog first, then asks the OCR camera activity to close, so the dialog is not
 * still showing as the activity closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.velvalia.hcicloudui.ocr.OCRCameraActivity;

/** "OK" on the network error dialog leaves the capture screen. */
public class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
    public final OCRCameraActivity activity;

    public NetworkErrorDialogListener(OCRCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closeCurrActivity();
    }
}
