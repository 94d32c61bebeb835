/*
 * Runs several quick tools through the grid opened from the logo icon. It checks that key sound
 * flips, that each OCR tool starts its camera activity, that dragging the height handle makes the
 * keyboard taller, and that floating mode toggles on and off. The tool helper reopens the grid
 * whenever the last tool hid it.
 */
package com.velvalia.hcicloudinput.ui.quickTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.activity.BizCameraActivity;
import com.velvalia.hcicloudinput.ui.activity.TextCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.ConfigHolder;
import unnamed.HeightAdjustPopup;
import unnamed.QuickToolType;

/** Job 14: the logo icon opens the quick tools; key sound, keyboard height, floating keyboard and the OCR screens act. */
@RunWith(RobolectricTestRunner.class)
public class QuickToolsTest {

    /**
     * Set by the test before tool is called.
     */
    private PanelsImeHost host;

    /**
     * The logo is tapped only when the grid is hidden, so the helper works whether the previous
     * tool left the grid open or closed.
     */
    private void tool(QuickToolType type) {
        if (!PanelsImeHost.shown(host.root.findViewById(R.id.quick_tools_gv))) {
            host.tapIcon(PanelsImeHost.LOGO);
        }
        QuickToolsGridView grid = host.root.findViewById(R.id.quick_tools_gv);
        assertTrue(PanelsImeHost.shown(grid));
        int i = Arrays.asList(grid.mToolsTypes).indexOf(type);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        host.idle();
    }

    private String nextScreen() {
        // Takes the oldest started-activity intent that Robolectric has not yet handed out, so
        // each call here reads the screen the tool just before it opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachToolActsOnTheKeyboardOrOpensItsScreen() {
        host = new PanelsImeHost("");

        boolean sound = ConfigHolder.getInstance().getSettings().isSoundEnabled();
        tool(QuickToolType.KEY_SOUND_SWITCH);
        // The key sound tool must invert the stored setting, whichever value it started from.
        assertNotEquals(sound, ConfigHolder.getInstance().getSettings().isSoundEnabled());

        tool(QuickToolType.OCR_BIZ_CARD);
        assertEquals(BizCameraActivity.class.getName(), nextScreen());
        tool(QuickToolType.OCR_TEXT);
        assertEquals(TextCameraActivity.class.getName(), nextScreen());

        int before = host.switcher.keyboardView.getHeight();
        tool(QuickToolType.KEYBOARD_HEIGHT);
        HeightAdjustPopup popup = host.switcher.heightAdjustPopup;
        // Dragging the handle from y 600 to 500 moves it up 100 pixels, and after completion the
        // keyboard must be taller than before.
        drag(popup.btnAdjustHeight, 600, 500);
        popup.btnCompleteHeight.performClick();
        host.idle();
        assertTrue(host.switcher.keyboardView.getHeight() > before);

        tool(QuickToolType.FLOAT_MODE);
        assertTrue(host.switcher.isFloatingMode());
        tool(QuickToolType.FLOAT_MODE);
        assertFalse(host.switcher.isFloatingMode());
    }

    /**
     * Every event has time t and x 10; the action is stored in the float array next to its y and
     * cast back to int.
     */
    private static void drag(View handle, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], 10, step[1], 0);
            handle.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
