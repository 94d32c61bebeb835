/*
 * Checks how StrokeView groups strokes into one character. Strokes that come within the touch time
 * of each other are collected into segments. When the timer runs out, onWriteEnd receives the
 * points of every stroke together, and the segments are cleared. The next touch after that starts
 * a new character and reports onPointTouch again.
 */
package com.velvalia.hcicloudinput.ui.stroke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeViewTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the points from the last onWriteEnd call.
     */
    private short[] written;

    private final OnStrokeActionListener listener = new OnStrokeActionListener() {
        @Override public void finishComposingText() { }
        @Override public void onWriteEnd(short[] points) { calls.add("end"); written = points; }
        @Override public void onPointTouch() { calls.add("touch"); }
    };

    /**
     * Three points per stroke: start, midpoint and end, so (10, 50) to (90, 50) adds 10,50 / 50,50
     * / 90,50.
     */
    static void stroke(StrokeView view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2f, (y0 + y1) / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void strokesBeforeTheTouchTimeMakeOneCharacterAndTheNextTouchStartsANewOne() {
        StrokeView view = new StrokeView(RuntimeEnvironment.getApplication());
        view.setup(1, null);
        view.setListener(listener);
        view.setTouchTime(5); // 500 ms

        stroke(view, 10, 50, 90, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Coming 300 ms after the first stroke, this stroke joins the same character and adds no
        // second "touch".
        stroke(view, 50, 10, 50, 90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        // 499 ms after the second stroke the timer has not fired, so the wait is counted from the
        // last stroke.
        assertEquals(Arrays.asList("touch"), calls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("touch", "end"), calls);
        // Each stroke's points are x, y pairs; -1, 0 closes each stroke and -1, -1 closes the
        // character.
        short[] expected = {10, 50, 50, 50, 90, 50, -1, 0, 50, 10, 50, 50, 50, 90, -1, 0, -1, -1};
        assertArrayEquals(expected, written);
        assertTrue(view.segments.isEmpty());

        stroke(view, 10, 10, 20, 20);
        // After the end, a new stroke reports a touch again, starting the next character.
        assertEquals(Arrays.asList("touch", "end", "touch"), calls);
    }
}
