/*
 * Receives the dictionary status reply from OkHttp, which calls it on a background thread.
 * Failures are only logged, and a reply goes to DicsUpdateUtil.handleResponse with the old
 * version, context and handler captured when the request was made.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.utils.updatedics.DicsUpdateUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of DicsUpdateUtil.checkLibsStatus.
 */
public class LibsStatusCallback implements Callback {
    public final DicsUpdateUtil util;
    public final String oldDicVersion;
    public final Context context;
    public final Handler handler;

    public LibsStatusCallback(DicsUpdateUtil util, String oldDicVersion, Context context, Handler handler) {
        this.util = util;
        this.oldDicVersion = oldDicVersion;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.error(DicsUpdateUtil.LOG, "check dics failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            util.handleResponse(response, oldDicVersion, context, handler);
        } finally {
            response.close();
        }
    }
}
