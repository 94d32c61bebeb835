/*
 * Action that receives a list of permission names, logs it and passes the same list to the
 * callback's onFailure.
 */
package unnamed;

import android.util.Log;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.yanzhenjie.permission.Action;

import java.util.List;

public final class PermissionDeniedAction implements Action<List<String>> {

    public final CommonCallBack callback;

    public PermissionDeniedAction(CommonCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(List<String> permissions) {
        // permissions must be non-null, since toString is called on it.
        Log.d(PermissionHelper.TAG, "onAction: " + permissions.toString());
        callback.onFailure(permissions);
    }
}
