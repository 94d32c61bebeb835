package unnamed;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.Build;

import java.lang.reflect.Method;

public class AppPermissionChecker {
    /**
     * Whether the package holds READ_CONTACTS: PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String packageName) {
        return context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, packageName);
    }

    /**
     * Whether the app may open screens while it runs in the background. Only MIUI guards this, with
     * its own app op (10021); elsewhere an input method may start activities.
     */
    public static boolean hasBackgroundPopupPermission(Context context) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, 10021, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
