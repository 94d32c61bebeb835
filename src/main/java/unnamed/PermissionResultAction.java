/*
 * Action called with a list of permission names. It logs the list under the helper's tag and
 * passes the same list to the callback's onSuccess.
 */
package unnamed;

import android.util.Log;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.yanzhenjie.permission.Action;

import java.util.List;

public final class PermissionResultAction implements Action<List<String>> {

  public final CommonCallBack callback;

  public PermissionResultAction(CommonCallBack callback) {
    this.callback = callback;
  }

  @Override
  public void onAction(List<String> permissions) {
    Log.d(PermissionHelper.TAG, "onAction: " + permissions.toString());
    callback.onSuccess(permissions);
  }

}
