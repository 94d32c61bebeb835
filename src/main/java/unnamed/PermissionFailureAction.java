/*
 * Handles refused permissions: it logs the list of permission names and passes that same list to
 * the stored callback's onFailure.
 */
package unnamed;

import android.util.Log;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.yanzhenjie.permission.Action;

import java.util.List;

public final class PermissionFailureAction implements Action<List<String>> {
    public final CommonCallBack callback;

    public PermissionFailureAction(CommonCallBack callback){
        this.callback = callback;
    }
    @Override
    public void onAction(List<String> permissions) {
        Log.d(PermissionHelper.TAG, "onAction: " + permissions.toString());
        callback.onFailure(permissions);
    }
}
