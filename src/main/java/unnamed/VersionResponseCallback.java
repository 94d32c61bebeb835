/*
 * Bridges an OkHttp response to a CommonCallBack. A network failure, a non-2xx status, a missing
 * body and any exception while parsing each end in onFailure with a message string. A readable
 * successful body is parsed by UpdateUtil.parseResponse and its result goes to onSuccess.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of UpdateUtil.checkVersion: parses the XML answer into a VersionInfo.
 */
public class VersionResponseCallback implements Callback {
    public final UpdateUtil util;
    public final CommonCallBack callBack;

    public VersionResponseCallback(UpdateUtil util, CommonCallBack callBack) {
        this.util = util;
        this.callBack = callBack;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callBack.onFailure(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, including the early return and a
        // thrown exception; an exception thrown by onSuccess itself also lands in the catch and
        // leads to onFailure.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                callBack.onFailure("http " + response.code());
                return;
            }
            InputStream in = body.byteStream();
            callBack.onSuccess(UpdateUtil.parseResponse(util, in));
        } catch (Exception e) {
            callBack.onFailure(e.getMessage());
        }
    }
}
