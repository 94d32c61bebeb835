/*
 * Opens the edit panel from the cursor icon and runs its buttons against the host field, tracing
 * one text through each step: "abc" copied and pasted gives "abcabc", a delete gives "abcab", and
 * select all plus cut empties the field before a paste brings "abcab" back.
 */
package com.velvalia.hcicloudinput.ui.editTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the cursor icon opens the edit panel; select all, copy, paste, cut, delete reach the field. */
@RunWith(RobolectricTestRunner.class)
public class EditPanelTest {

    @Test
    public void textIsCopiedPastedCutAndDeletedFromTheEditPanel() {
        PanelsImeHost host = new PanelsImeHost("abc");
        host.tapIcon(PanelsImeHost.CURSOR);
        EditGroupView panel = host.root.findViewById(R.id.edit_view);
        assertTrue(PanelsImeHost.shown(panel));

        panel.selectAllButton.performClick();
        panel.copyButton.performClick();
        host.idle();
        // After select all and copy, the selection starts at 3, the end of "abc", so the paste
        // below lands after it.
        assertEquals(3, host.field.getSelectionStart());
        panel.pasteButton.performClick();
        assertEquals("abcabc", host.text());

        PanelsImeHost.press(panel.deleteButton);
        host.idle();
        // A delete removes one character before the cursor, taking "abcabc" to "abcab".
        assertEquals("abcab", host.text());

        panel.selectAllButton.performClick();
        panel.cutButton.performClick();
        host.idle();
        assertEquals("", host.text());
        panel.pasteButton.performClick();
        // The paste gives back the cut text rather than the earlier copy.
        assertEquals("abcab", host.text());
    }
}
