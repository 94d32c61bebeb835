/*
 * Exercises the voice note list and editor screens under Robolectric against the app's
 * TaskRepository. Tests seed notes with saveTask, drive the activities through clicks and dialog
 * buttons, and read the store back through stored(). One test plays recorded speech through
 * RecordedMicrophone so that dictation fills a new note. The shared recognizer and audio source
 * are released after each test.
 */
package com.velvalia.voicenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvalia.hcicloudinput.R;
import com.velvalia.multscreeninput.RecordedMicrophone;
import com.velvalia.voicenote.addeditNote.AddNoteActivity;
import com.velvalia.voicenote.notes.NoteMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CachedItemRepository;
import unnamed.AsrManager;
import unnamed.TasksDataSource;
import unnamed.Task;
import unnamed.TaskRepository;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a fresh store for each test
        TaskRepository.instance = null;
        CachedItemRepository.instance = null;
    }

    @After
    public void tearDown() {
        AsrManager.getInstance().release();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Polls up to 1500 rounds of idling the main looper and sleeping 20 ms, then asserts, giving
     * results produced off the main thread time to appear.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The list is returned as soon as getTasks returns, so it holds only results delivered
     * synchronously; onDataNotAvailable leaves it empty.
     */
    private List<Task> stored() {
        List<Task> tasks = new ArrayList<>();
        TaskRepository.getInstance(app).getTasks(new TasksDataSource.ListCallback() {
            @Override
            public void onDataNotAvailable() {
            }

            @Override
            public void onTasksLoaded(List<Task> results) {
                tasks.addAll(results);
            }
        });
        return tasks;
    }

    /**
     * Presses a button on the most recent dialog, then idles so the work the click posts runs
     * before the test checks the store.
     */
    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsNewestFirstAndDeletesAfterConfirmation() {
        // The ids are the third argument; the fourth, 1000 against 2000, is expected to put the
        // note with id b first in the list.
        TaskRepository.getInstance(app).saveTask(new Task("旧笔记", "第一条", "a", 1000L));
        TaskRepository.getInstance(app).saveTask(new Task("新笔记", "第二条", "b", 2000L));
        NoteMainActivity list = Robolectric.setupActivity(NoteMainActivity.class);
        assertEquals("[b, a]", NoteMainActivity.getTasks(list).stream().map(Task::getId).toList().toString());

        // Idling lets the RecyclerView lay out its rows, since findViewByPosition returns only
        // rows that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View firstRow = list.noteList.getLayoutManager().findViewByPosition(0);
        assertEquals("新笔记", ((TextView) firstRow.findViewById(R.id.note_item_title)).getText().toString());
        // Tapping a row's content opens the editor with that note's id in the ID extra.
        firstRow.findViewById(R.id.note_item_content).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("b", edit.getStringExtra("ID"));

        // Edit mode, then select all, then delete opens a confirmation dialog. The negative button
        // must leave both notes, while the positive button removes both and shows the empty view.
        list.findViewById(ViewIds2.tv_edit_tools).performClick();
        list.findViewById(ViewIds2.btn_select_all).performClick();
        list.findViewById(ViewIds2.btn_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        list.findViewById(ViewIds2.btn_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored().size());
        assertEquals(View.VISIBLE, list.findViewById(ViewIds2.rl_empty_note).getVisibility());
    }

    @Test
    public void newNoteFromTheKeyboardFillsFromDictationAndIsSaved() throws Exception {
        RecordedMicrophone mic = RecordedMicrophone.plugIn(RecordedMicrophone.GO_FORWARD);
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class,
                new Intent(app, AddNoteActivity.class).putExtra("key_from_keyboard", true)).setup().get();
        assertTrue(note.titleEditText.getText().toString().endsWith("的笔记"));
        waitFor(() -> mic.done);
        Thread.sleep(300);
        // Pressing done after all audio has been delivered ends dictation; the recognized text
        // must then appear in the description and the controls become visible.
        AddNoteActivity.getVoiceView(note).doneButton.performClick();
        waitFor(() -> note.descriptionEditText.getText().toString().equals("go forward ten meters"));
        assertEquals(View.VISIBLE, note.controlLayout.getVisibility());

        // Saving stores exactly one note holding the dictated text and returns to the list screen.
        note.findViewById(ViewIds2.ib_voice_note_save).performClick();
        List<Task> tasks = stored();
        assertEquals(1, tasks.size());
        assertEquals("go forward ten meters", tasks.get(0).getNote());
        assertEquals(NoteMainActivity.class.getName(), shadowOf(note).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void existingNoteIsEditedCopiedAndDeleted() {
        TaskRepository.getInstance(app).saveTask(new Task("会议", "下午三点开会", "n1", 1000L));
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class,
                new Intent(app, AddNoteActivity.class).putExtra("ID", "n1")).setup().get();
        EditText text = note.descriptionEditText;
        assertEquals("下午三点开会", text.getText().toString());

        // Copy puts the note text on the system clipboard as the first item of the primary clip.
        note.findViewById(ViewIds2.tv_note_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("下午三点开会", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        note.findViewById(ViewIds2.iv_note_edit).performClick();
        text.setText("下午四点开会");
        note.findViewById(ViewIds2.ib_voice_note_save).performClick();
        assertEquals("下午四点开会", stored().get(0).getNote());
        // The edited text is saved under the same id n1, so saving an opened note updates it
        // rather than adding a new one.
        assertEquals("n1", stored().get(0).getId());

        AddNoteActivity again = Robolectric.buildActivity(AddNoteActivity.class,
                new Intent(app, AddNoteActivity.class).putExtra("ID", "n1")).setup().get();
        // Deleting from a newly opened editor asks for confirmation, empties the store and
        // finishes the activity.
        again.findViewById(ViewIds2.ib_voice_note_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored().size());
        assertTrue(again.isFinishing());
    }
}
