/*
 * Asks the package manager for this app's launch intent, writes the target activity's class name
 * to the test screen's log view, and then starts that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velvalia.hcicloudinput.ui.activity.TestActivity;

/**
 * 测试页的启动按钮：打开应用的启动页，并把启动的界面写进日志框
 */
public class StartActivityClickListener implements View.OnClickListener {

    public final TestActivity activity;

    public StartActivityClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        activity.logView.append("start " + intent.getComponent().getClassName() + "\n");
        activity.startActivity(intent);
    }
}
