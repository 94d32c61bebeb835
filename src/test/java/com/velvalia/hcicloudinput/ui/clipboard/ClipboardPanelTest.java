/*
 * Drives the clipboard panel end to end through PanelsImeHost. Each copy sets the system primary
 * clip and then restarts the input view, as if the user came back from another app. Opening the
 * panel through the quick icon then loads the stored clips on BackgroundExecutor, and the test
 * waits for that before reading the adapter.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.QuickToolType;

/** Job 12: texts copied elsewhere are kept and listed in the clipboard panel, newest first; a tap commits one. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPanelTest {

    /**
     * The input view is restarted after the clip changes, because that restart is when the
     * keyboard sees the new clip.
     */
    private void copyElsewhereAndReturn(PanelsImeHost host, String text) throws InterruptedException {
        Thread.sleep(100); // the panel drops a clip within 80 ms of the one before: a person copies slower
        host.activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
        EditorInfo info = new EditorInfo();
        info.inputType = host.field.getInputType();
        host.ime.onStartInputView(info, false);
        host.idle();
    }

    @Test
    public void copiedTextsAreListedAndATapCommitsOne() throws Exception {
        PanelsImeHost host = new PanelsImeHost("");
        copyElsewhereAndReturn(host, "下午三点开会");
        copyElsewhereAndReturn(host, "会议室B");

        host.ime.onQuickIconClick(QuickToolType.CLIPBOARD);
        // An empty task waits out the panel's load on the executor, and idle then delivers the
        // rows to the main thread.
        unnamed.BackgroundExecutor.executor.submit(() -> { }).get();
        host.idle();

        ClipboardRecyclerView panel = host.root.findViewById(R.id.crv_clipboard_recyclerview);
        assertTrue(PanelsImeHost.shown(panel));
        List<String> listed = new ArrayList<>();
        for (ClipboardData d : panel.adapter.items) listed.add(d.getText());
        // Only the first two rows are checked, with 会议室B first because it was copied last; any
        // rows after them are not asserted.
        assertEquals(Arrays.asList("会议室B", "下午三点开会"), listed.subList(0, 2));

        // Adapter positions follow items, so the index in listed is the row's adapter position.
        RecyclerView.ViewHolder row = panel.findViewHolderForAdapterPosition(listed.indexOf("下午三点开会"));
        row.itemView.performClick();
        host.idle();
        assertTrue(host.text().endsWith("下午三点开会"));
        // A tap both commits the text and hides the panel.
        assertFalse(PanelsImeHost.shown(panel));
    }
}
