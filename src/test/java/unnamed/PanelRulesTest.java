/*
 * Checks input-panel widgets under Robolectric, building each one directly on the application
 * context instead of inside an activity. The widgets covered are the key-repeat touch listener,
 * the edit panel's select mode, the keyboard picker, and cursor dragging on a PanelsImeHost's
 * candidate bar. Timing is driven through idleFor on the main looper, which advances Robolectric's
 * clock, so repeat delays can be checked to the millisecond.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.KeyBoardsSelect.KbType;
import com.velvalia.hcicloudinput.ui.KeyBoardsSelect.KeyboardRadioGroup;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.editTools.EditGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {

    /**
     * Sends one event at the current uptime at point (1, 1) and recycles it once dispatch has
     * returned.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * With a delay of 400 and an interval of 80, pressing clicks once at once and still shows 1 at
     * 399 ms. Moving on to 560 ms adds repeats at 400, 480 and 560, for 4 clicks. After release, a
     * further second adds none.
     */
    @Test
    public void aHeldKeyClicksOnceAtOnceThenRepeatsAfterTheDelayUntilReleased() {
        View key = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        key.setOnTouchListener(new RepeatTouchListener(400, 80, v -> clicks[0]++));
        touch(key, MotionEvent.ACTION_DOWN);
        idleFor(399);
        assertEquals(1, clicks[0]);
        idleFor(1 + 80 * 2);
        assertEquals(4, clicks[0]);
        touch(key, MotionEvent.ACTION_UP);
        idleFor(1000);
        assertEquals(4, clicks[0]);
    }

    @Test
    public void selectModeLightsTheMoveKeysAndEndsAfterCopyOrADeleteOfTheSelection() {
        EditGroupView panel = new EditGroupView(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records every listener call as its name plus its arguments, so the test
        // can assert the exact order of callbacks.
        panel.setOnEditListener((EditGroupView.EditViewListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{EditGroupView.EditViewListener.class},
                (proxy, m, args) -> calls.add(m.getName() + (args == null ? "" : java.util.Arrays.toString(args)))));
        panel.findViewById(R.id.btn_edit_select).performClick();
        assertTrue(panel.leftButton.isActivated());
        panel.findViewById(R.id.btn_edit_copy).performClick();
        assertFalse(panel.selectButton.isActivated());
        panel.selectButton.performClick();
        // A delete pressed while selecting reports onSelectDelete and ends select mode. The
        // expected list has no onSelect[false] after it, so that end is not reported through
        // onSelect.
        touch(panel.deleteButton, MotionEvent.ACTION_DOWN);
        touch(panel.deleteButton, MotionEvent.ACTION_UP);
        assertFalse(panel.leftButton.isActivated());
        assertEquals("[onSelect[true], onCopy, onSelect[false], onSelect[true], onSelectDelete]", calls.toString());
    }

    @Test
    public void thePickerReportsTheKbTypeOfTheTappedButtonAndCanDropFullScreenHandwriting() {
        KeyboardRadioGroup picker = new KeyboardRadioGroup(RuntimeEnvironment.getApplication());
        List<Integer> chosen = new ArrayList<>();
        picker.setKBRadioGroupActionListener(chosen::add);
        // Taps are reported as KbType values in tap order.
        picker.hwWinButton.performClick();
        picker.en26Button.performClick();
        assertEquals(java.util.Arrays.asList(KbType.HW_WIN, KbType.EN_26), chosen);

        // Hidden, no child carries the HW_FULL id. Shown again, the child at index HW_FULL has
        // that id, so the value serves as both id and position.
        picker.setHwFullHidden(true);
        assertEquals(null, picker.findViewById(KbType.HW_FULL));
        picker.setHwFullHidden(false);
        assertEquals(KbType.HW_FULL, picker.getChildAt(KbType.HW_FULL).getId());
        // With an exact 400 by 300 spec, the picker must take the full 300 in height.
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, picker.getMeasuredHeight());
    }

    @Test
    public void aLongPressOnTheCursorIconThenADragMovesTheCursor() throws Exception {
        PanelsImeHost host = new PanelsImeHost("abcdef");
        View bar = host.switcher.candidateView;
        // The touch starts on the cursor slot of the candidate bar.
        int x = host.slotX(PanelsImeHost.CURSOR);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The hold is real time, not looper time, before pending work is run, so that the press
        // counts as long.
        Thread.sleep(700);
        host.idle();
        // Four moves of 30 px each, then a release at x - 120, drag left. The cursor must end
        // before offset 6, the length of abcdef, and the edit view must stay hidden.
        for (int i = 1; i <= 4; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 30 * i, 10, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 120, 10, 0));
        host.idle();
        assertTrue(host.field.getSelectionStart() < 6);
        assertFalse(PanelsImeHost.shown(host.root.findViewById(R.id.edit_view)));
    }
}
