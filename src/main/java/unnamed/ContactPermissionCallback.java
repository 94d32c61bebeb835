/*
 * Permission callback for one HciCloudIME: a grant calls the IME's accessRegisterContactObserver,
 * and a refusal is only logged under the IME's tag with no retry.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.service.HciCloudIME;

/**
 * 通讯录权限获得后注册联系人监听并导入联系人
 */
public class ContactPermissionCallback implements CommonCallBack {
    public final HciCloudIME ime;

    public ContactPermissionCallback(HciCloudIME ime) {
        this.ime = ime;
    }

    @Override
    public void onSuccess(Object result) {
        HciCloudIME.accessRegisterContactObserver(ime);
    }

    @Override
    public void onFailure(Object result) {
        Logger.info(HciCloudIME.getTag(), "contact permission refused");
    }
}
