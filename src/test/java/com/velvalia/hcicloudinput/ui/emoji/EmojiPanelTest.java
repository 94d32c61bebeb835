/*
 * Drives the emoji panel with real touches at fixed screen qualifiers, so page and cell positions
 * are the same on every run. The tap helper sends a down and an up to the panel at a child's
 * centre, so the panel's own touch routing picks the cell. shownPage advances the clock and draws
 * the window so the pager's scroll settles before the visible page is found.
 */
package com.velvalia.hcicloudinput.ui.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.EmojiData;

/** Job 10: the emoji icon opens the panel, a tap commits an emoji (the first cell of a page too), a held delete repeats until released. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EmojiPanelTest {

    /**
     * Both times are "now"; the event is recycled after dispatch, since MotionEvent.obtain takes
     * it from a pool.
     */
    private static void touch(android.view.View v, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A real tap on the panel where the view shows; the view must be on screen with a size. */
    private static void tap(EmojiView panel, View target) {
        Rect seen = new Rect();
        assertTrue(target.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        int[] at = new int[2], in = new int[2];
        panel.getLocationInWindow(at);
        target.getLocationInWindow(in);
        // Converts the target's centre into panel coordinates: for example, a panel at window (0,
        // 1200) and an 80 by 80 target at (40, 1300) give x 80, y 140.
        float x = in[0] - at[0] + target.getWidth() / 2f, y = in[1] - at[1] + target.getHeight() / 2f;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        touch(panel, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the pager shows once its scroll has run (a frame drawn after the scroll's time). */
    private static GridView shownPage(PanelsImeHost host, EmojiView panel) {
        host.idle();
        // A second of clock time outlasts the page scroll started by opening the panel or picking
        // a set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View screen = host.root.getRootView();
        // Drawing the whole window into a bitmap runs the scroll computation, so getScrollX
        // reaches its final value.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        host.idle();
        // The page on screen is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; ; i++) {
            if (panel.funcView.getChildAt(i).getLeft() == panel.funcView.getScrollX()) return (GridView) panel.funcView.getChildAt(i);
        }
    }

    @Test
    public void aTappedEmojiIsCommittedAndAHeldDeleteRepeatsUntilReleased() {
        PanelsImeHost host = new PanelsImeHost("hello world");
        host.tapIcon(PanelsImeHost.EMOJI);
        EmojiView panel = host.root.findViewById(R.id.emoji_view);
        assertTrue(PanelsImeHost.shown(panel));

        // The first cell of the page shown on opening (人物, page 1) and of 符号, then 人物 again from the tool bar.
        tap(panel, shownPage(host, panel).getChildAt(0));
        assertEquals("hello world" + EmojiData.PEOPLE[0], host.text());
        // The set buttons sit two levels inside the tool bar: child 4 opens 符号 and child 0 opens
        // 人物.
        ViewGroup sets = (ViewGroup) ((ViewGroup) panel.toolBarView.getChildAt(0)).getChildAt(0);
        sets.getChildAt(4).performClick();
        tap(panel, shownPage(host, panel).getChildAt(0));
        // 符号 sits after 人物 in the same pager, so its page index is above 0.
        assertTrue(panel.funcView.getCurrentItem() > 0);
        sets.getChildAt(0).performClick();
        // The sixth cell commits PEOPLE[5], which shows that returning to 人物 lands on its first
        // page.
        tap(panel, shownPage(host, panel).getChildAt(5));
        assertEquals("hello world" + EmojiData.PEOPLE[0] + EmojiData.SYMBOLS[0] + EmojiData.PEOPLE[5], host.text());

        // Held: deletes repeat (300 ms after the long press, then every 100 ms); released: they stop.
        int[] at = new int[2], del = new int[2];
        panel.getLocationInWindow(at);
        panel.deleteButton.getLocationInWindow(del);
        // Five pixels inside the delete button's top-left corner, in panel coordinates.
        float x = del[0] - at[0] + 5, y = del[1] - at[1] + 5;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of holding must have removed at least the three committed emojis.
        assertTrue(host.text().length() <= "hello world".length());
        touch(panel, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The text is captured at release; a further second must leave it unchanged, which shows
        // that the up event stops the repeats.
        String released = host.text();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(released, host.text());

        // Tapping the emoji icon again closes the panel.
        host.tapIcon(PanelsImeHost.EMOJI);
        assertFalse(PanelsImeHost.shown(panel));
    }
}
