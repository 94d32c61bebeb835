/*
 * When the permission is granted, the storage flag is set before init is re-run on the IME's input
 * logic. When it is refused, only a log line is written and the flag keeps its value.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.service.HciCloudIME;

/**
 * 存储权限获得后标记存储可用并重新初始化输入逻辑
 */
public class StoragePermissionCallback implements CommonCallBack {
    public final HciCloudIME ime;

    public StoragePermissionCallback(HciCloudIME ime) {
        this.ime = ime;
    }

    @Override
    public void onSuccess(Object result) {
        AsrTextUtils.setStorageAvailable(true);
        HciCloudIME.accessInputLogic(ime).init();
    }

    @Override
    public void onFailure(Object result) {
        Logger.info(HciCloudIME.getTag(), "storage permission refused");
    }
}
