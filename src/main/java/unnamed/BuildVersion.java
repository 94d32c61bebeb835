package unnamed;

import android.os.Build;

public class BuildVersion {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
