/*
 * Checks and requests runtime permissions through AndPermission. Each has* method passes its
 * permission constants to hasPermissions. Each request* method funnels into request, which wraps
 * the CommonCallBack in PermissionResultAction for a grant and PermissionDeniedAction for a
 * refusal. The SdCard methods simply forward to the storage ones. The last two methods send the
 * user to the permission settings page through PermissionPageManager, one of them after a toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.common.tools.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * 运行时权限：录音、相机、通讯录、存储
 */
public class PermissionHelper {

    public static final String TAG = "PermissionHelper";

    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    /**
     * Both storage permissions are always checked and requested together as one set.
     */
    public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 录音权限
     */
    public static boolean hasPermission(Context context) {
        return AndPermission.hasPermissions(context, RECORD_AUDIO);
    }

    /**
     * This requests RECORD_AUDIO alone; its matching check is hasPermission.
     */
    public static void requestPermission(Context context, CommonCallBack callBack) {
        request(context, callBack, RECORD_AUDIO);
    }

    public static boolean hasCameraPermission(Context context) {
        return AndPermission.hasPermissions(context, CAMERA);
    }

    public static void requestCameraPermission(Context context, CommonCallBack callBack) {
        request(context, callBack, CAMERA);
    }

    public static boolean hasContactPermission(Context context) {
        return AndPermission.hasPermissions(context, READ_CONTACTS);
    }

    public static void requestContactPermission(Context context, CommonCallBack callBack) {
        request(context, callBack, READ_CONTACTS);
    }

    public static boolean hasStoragePermission(Context context) {
        return AndPermission.hasPermissions(context, STORAGE);
    }

    public static void requestStoragePermission(Context context, CommonCallBack callBack) {
        request(context, callBack, STORAGE);
    }

    public static boolean hasSdCardPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static void requestSdCardPermission(Context context, CommonCallBack callBack) {
        requestStoragePermission(context, callBack);
    }

    /**
     * Nothing happens until start() launches the request. The outcome arrives later through the
     * two actions, not as a return value, so callers must continue their work in the callback.
     */
    public static void request(Context context, CommonCallBack callBack, String... permissions) {
        AndPermission.with(context)
                .permission(permissions)
                .onGranted(new PermissionResultAction(callBack))
                .onDenied(new PermissionDeniedAction(callBack))
                .start();
    }

    /**
     * 权限被拒绝后，打开系统的权限设置页
     */
    public static void handlePermissionDenied(Context context) {
        new PermissionPageManager(context).jumpPermissionPage();
    }

    /**
     * 提示开启某项权限，并打开权限设置页
     */
    public static void showPermissionGuide(String name, Context context, View anchor) {
        ToastUtils.show("请开启" + name + "权限");
        handlePermissionDenied(context);
    }
}
