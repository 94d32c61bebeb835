/*
 * Starts the business card and text recognition screens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

/**
 * 打开名片识别和文字识别界面
 */
public class ImeLauncher {

    public final Context context;

    public ImeLauncher(Context context) {
        this.context = context;
    }

    public void launchBizCardRecog(Context context) {
        launch(context, BizCameraActivity.class);
    }

    public void launchTextRecog(Context context) {
        launch(context, TextCameraActivity.class);
    }

    public final void launch(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // Uses the context passed in, not the field. NEW_TASK is needed because that context may
        // not be an activity, such as the input method service, and startActivity from such a
        // context throws without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
