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

    @Test
    public void aTappedEmojiIsCommittedAndAHeldDeleteRepeatsUntilReleased() {
        PanelsImeHost host = new PanelsImeHost("hello");
        host.tapIcon(PanelsImeHost.EMOJI);
        EmojiView panel = host.root.findViewById(R.id.emoji_view);
        assertTrue(PanelsImeHost.shown(panel));

        GridView firstPage = (GridView) panel.funcView.getChildAt(0);
        firstPage.getChildAt(1).performClick();
        assertEquals("hello" + EmojiData.PEOPLE[1], host.text());

        // Held: one delete after 300 ms, then one every 100 ms; released: no more.
        panel.deleteButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        assertEquals("hel", host.text());
        PanelsImeHost.touch(panel, MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("hel", host.text());

        host.tapIcon(PanelsImeHost.EMOJI);
        assertFalse(PanelsImeHost.shown(panel));
    }
}
