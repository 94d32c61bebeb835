// Stand-in for the maker's SDK class com.velvalia.hcicloudsdk.common.utils.PlantformUtil: the
// platform's API level.
package com.velvalia.hcicloudsdk.common.utils;

public class PlantformUtil {
    public static int getSDKVersionNumber() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
