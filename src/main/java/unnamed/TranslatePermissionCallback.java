/*
 * Handles a permission request result for TranslateHomeActivity: success launches voice
 * translation, failure reports the denied permissions.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.translate.view.activity.TranslateHomeActivity;

import java.util.List;

public class TranslatePermissionCallback implements CommonCallBack {
    public final TranslateHomeActivity activity;

    public TranslatePermissionCallback(TranslateHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        TranslateHomeActivity.launchVoiceTranslate(activity);
    }

    @Override
    public void onFailure(Object o) {
        try {
            // A non-list argument, a null, or a non-String element raises an exception inside the
            // try, which is only logged.
            List<String> permissionList = (List<String>) o;

            for (String permission : permissionList) {
                if (permission.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                    Toast.makeText(activity,
                            "缺少录音权限无法语音识别，请给于录音权限",
                            Toast.LENGTH_SHORT).show();
                }
                // This runs once per list entry, whether or not the entry is the audio permission.
                PermissionHelper.handlePermissionDenied(activity);
            }
        } catch (Exception e) {
            Log.e(TranslateHomeActivity.getTag(), "onFailure: " + e.getMessage());
        }
    }
}
