/*
 * Permission callback for the guide activity that only logs, under the activity's tag, whether SD
 * card access was granted or denied; the data argument is ignored in both cases.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.ui.activity.GuidActivity;

public class SdCardPermissionCallback implements CommonCallBack {

    public final GuidActivity activity;

    public SdCardPermissionCallback(GuidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data) {
        Logger.info(GuidActivity.getTag(), "onFailure: 未获取sd卡权限");
    }

    @Override
    public void onSuccess(Object data) {
        Logger.info(GuidActivity.getTag(), "onSuccess: 获取了sd卡权限");
    }
}
