/*
 * Callback asking the host to turn on the contact permission.
 */
package com.velvalia.hcicloudinput.ui.quickTools;

public interface OnTurnOnPermissionListener {

    /**
     * 请求开启联系人权限
     */
    void onRequestTurnOnContactPermission();
}
