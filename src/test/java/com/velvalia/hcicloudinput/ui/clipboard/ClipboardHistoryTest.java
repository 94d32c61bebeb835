/*
 * Checks the clipboard history shown by ClipboardRecyclerView and the clipboard offer on the
 * candidate bar. Entries are written straight through ClipboardDbManager, and openPanel then
 * builds a laid-out panel that reads them back. The listener records every callback into calls, so
 * each test can check which callbacks ran and in what order. The last test goes through
 * PanelsImeHost instead, covering a clip copied while the keyboard was hidden.
 */
package com.velvalia.hcicloudinput.ui.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.PanelsImeHost;
import com.velvalia.hcicloudinput.ui.UITheme;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.ClipboardDbManager;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHistoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener below, one entry per callback, so assertions can compare the exact
     * order in which callbacks ran.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnClipboardActionListener listener = new OnClipboardActionListener() {
        @Override public void showDeletePopup() { calls.add("popup"); }
        @Override public void dismissPopup() { calls.add("dismiss"); }
        @Override public void onClipboardItemClick(ClipboardData data) { calls.add("click " + data.getText()); }
        @Override public void onNewClipData(ClipboardData data) { calls.add("new " + data.getText()); }
    };

    /**
     * Returns a panel whose rows are already bound; tests must call it after filling the database,
     * because the rows are loaded during init.
     */
    private ClipboardRecyclerView openPanel() throws Exception {
        ClipboardRecyclerView view = new ClipboardRecyclerView(context);
        view.setOnClipboardItemClickListener(listener);
        view.init(new UITheme(context));
        // Waiting on an empty task lets the loading that init queued on
        // BackgroundExecutor.executor finish first, as long as that executor runs tasks in order;
        // the main looper is then idled to deliver the results it posted back.
        BackgroundExecutor.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 1000 measure and layout makes the RecyclerView bind view holders, which
        // findViewHolderForAdapterPosition needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1000);
        return view;
    }

    /**
     * Lists row texts in adapter order, including the tip row the panel adds.
     */
    private static List<String> texts(ClipboardRecyclerView view) {
        List<String> texts = new ArrayList<>();
        for (ClipboardData d : view.adapter.items) texts.add(d.getText());
        return texts;
    }

    @Test
    public void aRecopiedTextKeepsOneRowAndMovesToTheTop() throws Exception {
        ClipboardDbManager db = ClipboardDbManager.getInstance();
        db.insert(new ClipboardData(1L, "甲", new Date(1000)));
        db.insert(new ClipboardData(2L, "乙", new Date(2000)));
        assertTrue(db.contains("甲"));
        // The update has the same text with a newer date, so the panel must still show one 甲 row,
        // now placed above 乙.
        db.update(new ClipboardData(3L, "甲", new Date(3000)));
        // entries with the same text are equal, in a hash set too
        assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(
                new ClipboardData(1L, "甲", new Date(1000)), new ClipboardData(3L, "甲", new Date(3000)))).size());

        List<String> shown = texts(openPanel());
        // The tip's position isn't fixed, so it is removed (and its presence asserted) before the
        // order of the real entries is compared.
        assertTrue(shown.remove(context.getString(R.string.clipboard_tip)));
        assertEquals(java.util.Arrays.asList("甲", "乙"), shown);
    }

    @Test
    public void aDeletedTipStaysAwayAndATapReportsTheItem() throws Exception {
        ClipboardDbManager.getInstance().insert(new ClipboardData(1L, "丙", new Date(1000)));
        ClipboardRecyclerView view = openPanel();
        String tip = context.getString(R.string.clipboard_tip);

        // The list holds the one stored entry plus the tip, so 1 - tipRow is the other row: tip at
        // 0 gives row 1, tip at 1 gives row 0.
        int tipRow = texts(view).indexOf(tip);
        view.findViewHolderForAdapterPosition(1 - tipRow).itemView.performClick();
        // A long press on the tip shows the delete popup; the expected calls show that refresh
        // then dismisses it.
        view.findViewHolderForAdapterPosition(tipRow).itemView.performLongClick();
        view.refresh();
        assertEquals(java.util.Arrays.asList("click 丙", "popup", "dismiss"), calls);
        assertFalse(ClipboardDbManager.getInstance().containsText(tip));

        // A freshly opened panel must not bring the deleted tip back.
        assertEquals(java.util.Collections.singletonList("丙"), texts(openPanel()));
    }

    @Test
    public void aClipCopiedWhileTheKeyboardWasHiddenIsOfferedOnTheBarAndATapCommitsIt() {
        PanelsImeHost host = new PanelsImeHost("");
        // Hiding the input view before the copy makes the clip arrive while the keyboard is away.
        host.ime.onFinishInputView(true);
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "下午三点开会"));
        EditorInfo info = new EditorInfo();
        info.inputType = host.field.getInputType();
        host.ime.onStartInputView(info, false);
        host.idle();

        assertEquals(java.util.Collections.singletonList("下午三点开会"), host.switcher.candidateView.getCandidates());
        // A down and an up at the first slot's x make a tap on the single offered candidate, which
        // must commit the clip text.
        PanelsImeHost.touch(host.switcher.candidateView, MotionEvent.ACTION_DOWN, host.slotX(0));
        PanelsImeHost.touch(host.switcher.candidateView, MotionEvent.ACTION_UP, host.slotX(0));
        host.idle();
        assertEquals("下午三点开会", host.text());
    }
}
