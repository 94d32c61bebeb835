/*
 * Handles a failed permission request for the QR scanner activity. The failure object is read as a
 * list of permission names, and a denied RECORD_AUDIO permission shows a toast and triggers the
 * helper's denied-permission handling. Success does nothing.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.multscreeninput.activity.QrScanerActivity;

import java.util.List;

public class PermissionFailureCallback implements CommonCallBack {
    public final QrScanerActivity activity;

    public PermissionFailureCallback(QrScanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object) {
        try {
            // A null or non-list argument throws here, and the exception is caught and logged
            // rather than passed on. A duplicated entry toasts twice.
            for (String permission : (List<String>) object) {
                if (permission.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                    Toast.makeText(this.activity, "缺少录音权限无法语音识别，请给于录音权限", Toast.LENGTH_SHORT).show();
                    PermissionHelper.handlePermissionDenied(this.activity);
                }
            }
        } catch (Exception e) {
            Log.e(QrScanerActivity.getLogTag(), "onFailure: " + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object result) {

    }
}
