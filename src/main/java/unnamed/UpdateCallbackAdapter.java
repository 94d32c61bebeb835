/*
 * Adapts an OkHttp callback to CommonCallBack for the update check, passing null in both outcomes,
 * so the caller learns only success or failure.
 */
package unnamed;

import com.velvalia.hcicloudinput.common.CommonCallBack;
import com.velvalia.hcicloudinput.utils.update.UpdateUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateCallbackAdapter implements Callback {
  public final UpdateUtil util;
  public final CommonCallBack callback;

  public UpdateCallbackAdapter(UpdateUtil util, CommonCallBack callback) {
    this.util = util;
    this.callback = callback;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    callback.onFailure(null);
  }

  @Override
  public void onResponse(Call call, Response response) {
    // OkHttp calls onResponse for any HTTP status, so every completed response counts as success;
    // the body is closed unread to free the connection.
    response.close();
    callback.onSuccess(null);
  }
}
