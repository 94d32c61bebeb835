package unnamed;

import android.os.Environment;

/**
 * Tools for getting info on external storage.
 */
public class StorageUtil {

    /**
     * Returns whether or not the external storage is mounted.
     *
     * @return true if the external storage is mounted, return false otherwise.
     */
    public static boolean isSdCardMounted() {
        // A read-only mount reports a different state, so it counts as not mounted here.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
