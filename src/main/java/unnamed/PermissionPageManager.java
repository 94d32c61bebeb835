/*
 * Opens a permission settings screen for this app, chosen by the device manufacturer string. Some
 * branches start a specific system component, some launch another package's launcher activity
 * through launchApp, and the rest open the standard application details page. Most failures also
 * fall back to that details page. getRomVersion reads a system property through a getprop process
 * to choose between two permission editor activities.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PermissionPageManager{
    public Context context;
    public final String logTag = "PermissionPageManager";
    /**
     * Used as the intent action in three branches and as a package extra in two others.
     */
    public String targetPackage = "com.velvalia.hcicloudinput";

    public PermissionPageManager(Context context) {
        this.context = context;
    }

    public void jumpPermissionPage() {
        String name = Build.MANUFACTURER;
        Log.e(logTag, "jumpPermissionPage --- name : " + name);
        // Matching is exact and case-sensitive on Build.MANUFACTURER. Unlisted values reach
        // default, whose place among the cases does not affect matching.
        switch (name) {
            case "HUAWEI":
                openHuaweiPermission();
                break;
            case "vivo":
                openVivoPermission();
                break;
            case "OPPO":
                openOppoPermission();
                break;
            case "Coolpad":
                openCoolpadPermission();
                break;
            case "Meizu":
                openMeizuPermission();
                break;
            case "Xiaomi":
                openXiaomiPermission();
                break;
            case "samsung":
                openSamsungPermission();
                break;
            default:
                openAppDetails();
                break;
            case "Sony":
                openSonyPermission();
                break;
            case "LG":
                openLgPermission();
                break;
        }
    }

    // 华为
    public final void openHuaweiPermission() {
        try {
            // The action is targetPackage, but the explicit component set below decides which
            // activity starts.
            Intent intent = new Intent(targetPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            openAppDetails();
        }
    }

    // 索尼
    public final void openSonyPermission() {
        try {
            Intent intent = new Intent(targetPackage);
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");//索尼权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            openAppDetails();
        }
    }

    // LG
    public final void openLgPermission() {
        try {
            Intent intent = new Intent(targetPackage);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");//lg权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "跳转失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            openAppDetails();
        }
    }

    // oppo
    public final void openOppoPermission() {
        // launchApp opens nothing when the named package is not installed.
        launchApp("com.coloros.safecenter");
    }

    // vivo
    public final void openVivoPermission() {
        launchApp("com.bairenkeji.icaller");
    }

    // 酷派
    public final void openCoolpadPermission() {
        launchApp("com.yulong.android.security:remote");
    }

    // 魅族
    public final void openMeizuPermission() {
        // Only ActivityNotFoundException leads to the fallback; other exceptions propagate to the
        // caller.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", targetPackage);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetails();
        }
    }

    //samsung
    public final void openSamsungPermission() {
        // Same screen as the default branch.
        openAppDetails();
    }

    // 小米
    public final void openXiaomiPermission() {
        String rom = getRomVersion();
        Log.e(logTag, "goMiaoMiMainager --- rom : " + rom);
        String packageName = targetPackage;
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // V6 or V7 selects one editor activity and V8 or V9 another. A null or any other result
        // opens the app details page instead.
        if ("V6".equals(rom) || "V7".equals(rom)) {
            localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", packageName);
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", packageName);
        } else {
            openAppDetails();
        }

        // Start failures here are only logged and have no fallback page.
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            Log.e(logTag, "goXiaoMiMainager: " + e.getMessage());
        }
    }

    // 设置应用详细页
    public final void openAppDetails() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI names the context's own package, not targetPackage.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动app
    public final void launchApp(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, and the method then returns without
            // opening anything.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        Log.e(logTag, "resolveinfoList" + resolveinfoList.size());

        for (int i = 0; i < resolveinfoList.size(); i++) {
            Log.e(logTag, resolveinfoList.get(i).activityInfo.packageName
                    + resolveinfoList.get(i).activityInfo.name);
        }

        // Only the first resolved launcher activity is started; with none resolved, nothing opens.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName1 = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName1, className);

            intent1.setComponent(cn);
            try {
                context.startActivity(intent1);
            } catch (Exception e) {
                // If starting the resolved activity fails, the app details page opens instead.
                openAppDetails();
                e.printStackTrace();
            }

        }
    }

    // 获取小米rom版本号，获取失败返回null
    public static String getRomVersion() {
        BufferedReader bufferedReader = null;
        try {
            // Reads the first line printed by getprop. It returns null if nothing is printed or an
            // IOException occurs.
            Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);

            String line = bufferedReader.readLine();

            bufferedReader.close();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            //关闭掉流
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
