/*
 * Clicks each tile on the home screen and the gear in its title bar, and checks which activity
 * each one starts. open() clicks a view, runs posted work and reads the next recorded start, so
 * each call consumes exactly one start. The speech note tile is checked twice, first without and
 * then with the microphone permission.
 */
package com.velvalia.hcicloudinput.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.velvalia.hcicloudinput.R;
import com.velvalia.multscreeninput.activity.MultiInputGuideActivity;
import com.velvalia.translate.view.activity.TranslateHomeActivity;
import com.velvalia.voicenote.notes.NoteMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Checks the activity's recorded starts first and falls back to the application's, since a
     * tile may start its screen from either context. Returns null when nothing was started.
     */
    private String open(HomeActivity activity, View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        android.content.Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = app.getNextStartedActivity();
        }
        // Only the target class name is compared, so each started intent is expected to carry an
        // explicit component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachTileAndTheGearOpenTheirScreens() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // one title bar: the layout's own, no action bar above it
        assertNull(activity.getSupportActionBar());
        assertEquals(BizCameraActivity.class.getName(), open(activity, activity.findViewById(R.id.tv_home_bzcard_recog)));
        assertEquals(TextCameraActivity.class.getName(), open(activity, activity.findViewById(R.id.tv_home_text_recog)));
        assertEquals(TranslateHomeActivity.class.getName(), open(activity, activity.findViewById(R.id.tv_home_convenient_translate)));
        assertEquals(MultiInputGuideActivity.class.getName(), open(activity, activity.findViewById(R.id.tv_home_cross_screen_input)));
        // The gear is the first child of the title bar's right-hand container, found through
        // contentView using the id from ViewIds.
        LinearLayout right = activity.contentView.findViewById(ViewIds.base_activity_right);
        assertEquals(HciSettingActivity.class.getName(), open(activity, right.getChildAt(0)));
    }

    @Test
    public void speechNoteOpensOnlyWithTheMicrophonePermission() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // Without RECORD_AUDIO the click starts nothing, so open returns null.
        assertNull(open(activity, activity.findViewById(R.id.tv_home_speech_note)));
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission on the application's shadow is enough for the next click to open
        // the notes screen.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(NoteMainActivity.class.getName(), open(activity, activity.findViewById(R.id.tv_home_speech_note)));
    }
}
