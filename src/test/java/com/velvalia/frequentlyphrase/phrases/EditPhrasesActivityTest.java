/*
 * Robolectric test that takes one phrase through add, edit, reorder and delete on the
 * phrase-editing screen. After each step it checks both the activity's in-memory list and the
 * stored rows, then confirms that a keyboard PhraseView shows the same list. Each section relies
 * on the state left by the one before, so their order matters.
 */
package com.velvalia.frequentlyphrase.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velvalia.frequentlyphrase.addEditPhrase.PhraseTransparentActivity;
import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.ui.frequentlyphrase.PhraseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.Phrase;
import unnamed.PhraseManager;

@RunWith(RobolectricTestRunner.class)
public class EditPhrasesActivityTest {

    private ActivityController<EditPhrasesActivity> controller;
    private EditPhrasesActivity activity;

    /**
     * Runs every main-looper task queued so far, such as posted list updates.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_container);
        // A fixed 480 by 2000 measure and layout makes the RecyclerView create rows without a
        // window; a row not laid out gives a null holder, and reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the add/edit dialog the activity started, types the text and saves. */
    private void saveInDialog(String text) {
        // getNextStartedActivity removes the recorded intent, so each call pairs with exactly one
        // click that launched the dialog.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhraseTransparentActivity.class.getName(), intent.getComponent().getClassName());
        PhraseTransparentActivity dialog = Robolectric.buildActivity(PhraseTransparentActivity.class, intent).setup().get();
        idle();
        EditText input = dialog.findViewById(R.id.et_add_edit_phrase);
        input.setText(text);
        dialog.findViewById(R.id.btn_save).performClick();
        assertTrue(dialog.isFinishing());
        // Pausing and resuming the controller puts the screen through the lifecycle it sees when
        // the dialog closes.
        controller.pause().resume();
        idle();
    }

    /** Presses the handle, moves the finger one row down in small steps, lifts it. */
    private void dragDownOneRow(View handle) {
        RecyclerView list = activity.findViewById(R.id.recycler_container);
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        // Adds each parent's offset up to the list so the touch lands on the handle's centre in
        // list coordinates.
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        int rowHeight = row(0).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of one eighth of a row cover 1.25 rows, e.g. a 100-pixel row ends 125
            // pixels lower; row(0) re-runs measure and layout after each move.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + rowHeight * i / 8f, 0));
            row(0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + rowHeight * 10 / 8f, 0));
        // Runs main-looper tasks due within the next second of fake time, so delayed work after
        // the release finishes before storage is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> stored() {
        List<Phrase> phrases = PhraseManager.getInstance().getPhraseDao().loadAll();
        // Sorted by Phrase's own compareTo, so index 0 here is compared with the top of the screen
        // list.
        java.util.Collections.sort(phrases);
        List<String> texts = new ArrayList<>();
        for (Phrase p : phrases) texts.add(p.getContent());
        return texts;
    }

    @Test
    public void addEditReorderDeleteThroughTheDialog() {
        controller = Robolectric.buildActivity(EditPhrasesActivity.class).setup();
        activity = controller.get();
        idle();
        // The expected count comes from the default_phrase array rather than a fixed number.
        int defaults = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.default_phrase).length;
        assertEquals(defaults, activity.phrases.size());

        // add: the new phrase goes on top
        activity.findViewById(R.id.btn_add_phrase).performClick();
        saveInDialog("明天见");
        assertEquals("明天见", activity.phrases.get(0).getContent());
        assertEquals(defaults + 1, stored().size());

        // edit: tap the row, change the text
        row(0).performClick();
        saveInDialog("明天上午见");
        assertEquals("明天上午见", activity.phrases.get(0).getContent());
        assertEquals("明天上午见", stored().get(0));
        assertEquals(defaults + 1, stored().size());

        // reorder: in edit mode drag the top row one place down
        activity.findViewById(R.id.tv_fpharse_edit).performClick();
        idle();
        // Captured before the drag so the assertions can check that the two rows swapped places in
        // storage.
        String secondText = activity.phrases.get(1).getContent();
        dragDownOneRow(row(0).findViewById(R.id.iv_move));
        assertEquals(secondText, stored().get(0));
        assertEquals("明天上午见", stored().get(1));

        // delete the moved phrase through the confirmation dialog
        row(1).findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored().contains("明天上午见"));
        assertEquals(defaults, activity.phrases.size());

        // the keyboard phrase panel shows the same list
        PhraseView panel = new PhraseView(activity);
        panel.setLayoutParams(new RelativeLayout.LayoutParams(480, 300));
        panel.showWithHeight(300);
        assertEquals(secondText, panel.phrases.get(0).getContent());
        assertEquals(defaults, panel.phrases.size());
    }
}
