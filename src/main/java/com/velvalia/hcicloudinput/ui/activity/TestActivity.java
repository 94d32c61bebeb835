/*
 * Shows a test screen with a log text field and one button whose clicks go to a
 * StartActivityClickListener that is given this activity.
 */
package com.velvalia.hcicloudinput.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.velvalia.hcicloudinput.R;

import unnamed.StartActivityClickListener;

public class TestActivity extends AppCompatActivity {

    /**
     * Public, so other classes can reach the log field.
     */
    public EditText logView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        logView = (EditText) findViewById(R.id.tv_log);

        findViewById(R.id.btn_start_activity).setOnClickListener(new StartActivityClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
