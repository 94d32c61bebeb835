/*
 * Fills AsrTextUtils' static contexts from the held application context, or, when none is held,
 * from the input service's, storing that one back into AppContextHolder; context is set only if
 * still empty.
 */
package unnamed;

import android.content.Context;

/**
 * 运行环境初始化：把应用 Context 交给需要它的静态工具
 */
public class AppEnvironment {

    public static void init() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null && AsrTextUtils.service != null) {
            context = AsrTextUtils.service.getApplicationContext();
            AppContextHolder.getInstance().init(context);
        }
        if (context != null) {
            AsrTextUtils.appContext = context.getApplicationContext();
            if (AsrTextUtils.context == null) {
                AsrTextUtils.context = AsrTextUtils.appContext;
            }
        }
    }
}
