/*
 * OkHttp calls onFailure or onResponse on its own worker thread, so the listener's callbacks
 * arrive on that thread too. A failed request, a response outside the 2xx range, a missing body or
 * an IOException while writing all end in onDownloadFailed.
 */
package unnamed;

import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of UpdateUtil.download: streams the body into the file and reports progress
 * in percent of Content-Length.
 */
public class DownloadCallback implements Callback {
    public final UpdateUtil util;
    public final UpdateUtil.OnDownloadListener listener;
    public final File destFile;

    public DownloadCallback(UpdateUtil util, UpdateUtil.OnDownloadListener listener, File destFile) {
        this.util = util;
        this.listener = listener;
        this.destFile = destFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onDownloadFailed();
    }

    @Override
    public void onResponse(Call call, Response response) {
        File parent = destFile.getParentFile();
        // Missing parent directories are created first so that FileOutputStream can open the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the response body on every path, including the early failure
        // return.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                listener.onDownloadFailed();
                return;
            }
            // contentLength is -1 when the length is unknown; then no progress is reported, only
            // the final success.
            long total = body.contentLength();
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // sum is a long, so sum × 100 cannot overflow; 8192 of 200000 bytes gives
                        // 819200 / 200000 = 4 percent.
                        int progress = (int) (sum * 100 / total);
                        // Only changes are reported, so each percentage reaches the listener once,
                        // not once per 8192-byte read.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloading(progress);
                        }
                    }
                }
                out.flush();
            }
            // Success is reported only after the file stream has been flushed and closed.
            listener.onDownloadSuccess(destFile.getAbsolutePath());
        } catch (IOException e) {
            listener.onDownloadFailed();
        }
    }
}
