/*
 * Copies one file byte for byte, creating the destination's directories first.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyHelper {
    /**
     * Copies src to dst, making dst's folder; false when the copy failed.
     */
    public static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folder can't be made, opening the output throws and the method returns false.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                // Only len bytes are written, because the last read may fill the buffer partly. A
                // 20000-byte file goes as 8192, 8192 and 3616.
                os.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
