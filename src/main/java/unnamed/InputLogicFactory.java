/*
 * Single place where the input logic is built. Callers get an InputLogicController typed as
 * InputLogicControlInterface, created with the given context, handler and input connection.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.input.HciCloudInputConnection;
import com.velvalia.hcicloudinput.service.InputLogicControlInterface;

/**
 * 创建输入逻辑控制器
 */
public class InputLogicFactory {

    public static InputLogicControlInterface create(Context context, Handler handler,
                                                    HciCloudInputConnection inputConnection) {
        return new InputLogicController(context, handler, inputConnection);
    }
}
