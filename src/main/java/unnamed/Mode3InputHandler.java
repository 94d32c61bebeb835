/*
 * Adds nothing to Mode2InputHandler: recognition, commit and delete all come from the parent,
 * built with the same three arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.input.HciCloudInputConnection;

/**
 * 全屏手写（输入模式 3）：笔迹写在键盘上方的弹出窗里，识别与上屏同半屏手写。
 */
public class Mode3InputHandler extends Mode2InputHandler {

    public Mode3InputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection) {
        super(handler, context, inputConnection);
    }
}
