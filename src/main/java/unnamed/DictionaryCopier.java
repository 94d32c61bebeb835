/*
 * Copies every file listed under the dics asset folder into the directory at path, one file at a
 * time, through one shared 8192-byte buffer.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 把 assets/dics 下的词库文件拷贝到数据目录（已有的文件不覆盖）
 */
public class DictionaryCopier {
    public static final String TAG = "DictionaryCopier";
    public static final String ASSET_DIR = "dics";

    public static void copy(WeakReference<Context> contextRef, String path) {
        Context context = contextRef.get();
        // The context is held weakly; if it has already been collected, nothing is copied.
        if (context == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error(TAG, "cannot create " + path);
            return;
        }
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(ASSET_DIR);
        } catch (Exception e) {
            names = null;
        }
        // A failure of AssetManager.list is treated like an empty listing, and the method just
        // returns.
        if (names == null) {
            return;
        }
        byte[] buf = new byte[8192];
        for (String name : names) {
            File target = new File(dir, name);
            if (target.exists()) {
                continue;
            }
            // Each file has its own try, so a failed copy is logged and the loop goes on with the
            // next name; both streams are closed either way.
            try (InputStream in = assets.open(ASSET_DIR + "/" + name); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                Logger.error(TAG, "copy " + name + " failed: " + e);
            }
        }
    }
}
