/*
 * Walks the two-step setup guide. Step one opens the system input method settings. Step two
 * becomes usable once this keyboard is enabled, and once the keyboard is also the default the
 * guide opens the home screen and finishes. The activity re-reads this state whenever its window
 * regains focus, so the test changes the shadowed system state and then calls
 * onWindowFocusChanged(true) itself.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.HciCloudIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GuidActivityTest {

    @Test
    public void enablingThenSelectingTheKeyboardLeadsHome() {
        Context context = RuntimeEnvironment.getApplication();
        GuidActivity activity = Robolectric.setupActivity(GuidActivity.class);
        assertTrue(activity.openInputSettingsButton.isClickable());
        // Before the keyboard is enabled, only step one can be used.
        assertFalse(activity.showInputPickerButton.isClickable());

        activity.findViewById(R.id.btn_setup_1).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // Builds an InputMethodInfo that names this app's HciCloudIME and reports it as the only
        // enabled input method.
        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = HciCloudIME.class.getName();
        InputMethodInfo ime = new InputMethodInfo(service.packageName, service.name, "ime", null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Shadows.shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // Makes the guide check the state again, as when the user comes back from the system
        // settings.
        activity.onWindowFocusChanged(true);
        assertFalse(activity.openInputSettingsButton.isClickable());
        assertTrue(activity.showInputPickerButton.isClickable());
        // Step one is now complete: its button is no longer clickable and shows the success text.
        assertEquals(context.getString(R.string.setting_guide_step1_success), activity.openInputSettingsButton.getText().toString());

        // Makes this keyboard the default input method in the secure settings that the guide
        // reads.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(context, HciCloudIME.class).flattenToShortString());
        activity.onWindowFocusChanged(true);
        // Both conditions now hold, so the guide starts HomeActivity and finishes itself.
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
