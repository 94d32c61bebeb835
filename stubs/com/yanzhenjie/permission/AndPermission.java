/*
 * Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves:
 * only the members this app calls. It checks the runtime permissions against what the system has
 * granted; the system's own prompt is not shown.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    /**
     * Unlike the library, which reports every permission as held below Android 6.0 and also checks
     * app-ops, this only asks Context.checkSelfPermission, a method that exists from API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static class Request {
        public final Context context;
        public String[] permissions = new String[0];
        public Action<List<String>> granted;
        public Action<List<String>> denied;

        public Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> refused = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermissions(context, permission)) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }
}
