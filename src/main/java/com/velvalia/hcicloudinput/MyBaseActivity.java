/*
 * Common base for the app's activities, offering a way back to the app being typed into.
 */
package com.velvalia.hcicloudinput;

import android.support.v7.app.AppCompatActivity;

/**
 * 应用界面的基类
 */
public class MyBaseActivity extends AppCompatActivity {

    /**
     * 从键盘打开的界面：退到后台，回到正在输入的界面
     */
    public void returnToKeyboard() {
        // Passing true moves the task back even when this activity is not its root.
        moveTaskToBack(true);
        finish();
    }
}
