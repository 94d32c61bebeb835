/*
 * Checks the keyboard picker on a PanelsImeHost. For each of three picks it taps the keyboard icon
 * on the candidate bar and clicks the matching radio button. It then expects the switcher to show
 * that keyboard, the keyboard view to be visible and the picker to be closed.
 */
package com.velvalia.hcicloudinput.ui.KeyBoardsSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the keyboard icon opens the picker; each choice brings up its keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPickerTest {

    @Test
    public void thePickedKeyboardComesUp() {
        PanelsImeHost host = new PanelsImeHost("");
        // Each pair holds a picker button id and the keyboard type that button must bring up.
        int[][] picks = {{KbType.PINYIN_T9, KeyboardSwitcher.KB_CN_T9}, {KbType.EN_26, KeyboardSwitcher.KB_EN},
                {KbType.PINYIN_26, KeyboardSwitcher.KB_CN_QWERTY}};
        for (int[] pick : picks) {
            // The icon is tapped again in every round, because each pick closes the picker.
            host.tapIcon(PanelsImeHost.KEYBOARD);
            KeyboardRadioGroup picker = host.root.findViewById(R.id.kb_select_rb);
            assertTrue(PanelsImeHost.shown(picker));
            picker.findViewById(pick[0]).performClick();
            host.idle();
            assertEquals(pick[1], host.switcher.getCurrentKeyboardType());
            assertFalse(PanelsImeHost.shown(picker));
            assertEquals(View.VISIBLE, host.switcher.keyboardView.getVisibility());
        }
    }
}
