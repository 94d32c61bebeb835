/*
 * Deletes single files and whole directory trees, and returns a boolean saying whether everything
 * went.
 */
package unnamed;

import java.io.File;

public class FileUtils {
    /**
     * Deletes a directory with everything in it. False when it did not exist or a part stayed.
     */
    public static boolean deleteDir(String path) {
        // A plain file at path is deleted too and gives true.
        return deleteRecursively(new File(path));
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A failed child does not stop the loop, so its siblings are still deleted. The
                // directory itself is tried afterwards, which fails while anything remains in it.
                ok &= deleteRecursively(child);
            }
        }
        return file.delete() && ok;
    }
}
