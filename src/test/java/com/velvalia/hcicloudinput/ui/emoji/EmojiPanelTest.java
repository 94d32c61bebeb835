package com.velvalia.hcicloudinput.ui.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.EmojiData;

/** Job 10: the emoji icon opens the panel, a tap commits an emoji, a held delete repeats until released. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    private static void touch(android.view.View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aTappedEmojiIsCommittedAndAHeldDeleteRepeatsUntilReleased() {
        PanelsImeHost host = new PanelsImeHost("hello world");
        host.tapIcon(PanelsImeHost.EMOJI);
        EmojiView panel = host.root.findViewById(R.id.emoji_view);
        assertTrue(PanelsImeHost.shown(panel));

        GridView firstPage = (GridView) panel.funcView.getChildAt(0);
        firstPage.getChildAt(1).performClick();
        assertEquals("hello world" + EmojiData.PEOPLE[1], host.text());

        // Held: deletes repeat (300 ms after the long press, then every 100 ms); released: they stop.
        int[] at = new int[2], del = new int[2];
        panel.getLocationInWindow(at);
        panel.deleteButton.getLocationInWindow(del);
        float x = del[0] - at[0] + 5, y = del[1] - at[1] + 5;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(host.text().length() <= "hello wor".length());
        touch(panel, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        String released = host.text();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(released, host.text());

        host.tapIcon(PanelsImeHost.EMOJI);
        assertFalse(PanelsImeHost.shown(panel));
    }
}
