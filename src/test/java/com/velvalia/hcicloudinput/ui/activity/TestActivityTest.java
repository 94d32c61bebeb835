/*
 * Checks that TestActivity's start button launches GuidActivity and writes the launched activity's
 * name into its log view.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvalia.hcicloudinput.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void startButtonOpensTheLauncherAndLogsIt() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.findViewById(R.id.btn_start_activity).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidActivity.class.getName(), started.getComponent().getClassName());
        // The log is matched by substring, so any other text around the name does not matter.
        assertTrue(activity.logView.getText().toString().contains("GuidActivity"));
    }
}
