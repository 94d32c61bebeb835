/*
 * Drives the handwriting keyboards of the input service in Robolectric. start binds the service to
 * a plain-text EditText. stroke replays a straight line as a down event, nine moves and an up
 * event, and writeShi draws the two strokes of 十 and then advances the looper clock. Each test
 * picks a handwriting board with onKBChoosen, writes, and then checks the switcher's candidate
 * list and the editor text. Every call to start replaces the controller, ime, editor and switcher
 * fields.
 */
package com.velvalia.hcicloudinput.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velvalia.hcicloudinput.ui.stroke.StrokeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import unnamed.PermissionHelper;

/**
 * Handwriting on the running keyboard service: strokes for 十 bring it among the candidates and a
 * tap commits it, on the half-screen board and in the full-screen pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingInputTest {
    private ServiceController<HciCloudIME> controller;
    private HciCloudIME ime;
    private EditText editor;
    private KeyboardSwitcher switcher;

    private void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionHelper.STORAGE);
        controller = Robolectric.buildService(HciCloudIME.class).create();
        ime = controller.get();
        ime.setInputView(ime.onCreateInputView());
        editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        editor.setInputType(info.inputType);
        // startInput hands the editor's connection to the service before onStartInputView starts
        // the view.
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        switcher = ime.keyboardSwitcher;
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View pad, int x0, int y0, int x1, int y1) {
        // All events share the down time t, and their event times run t, t+10, ... t+100 ms, so
        // one stroke spans 100 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i < 10; i++) {
            // Point i lies i/10 of the way along the line. From (100,150) to (400,150) the moves
            // go x = 130, 160, ... 370, and the up event lands on 400.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Writes 十 and lets the pen rest past the touch time. */
    private void writeShi(View pad) {
        // The horizontal bar comes first; the vertical bar then crosses its middle at x = 250,
        // running from y = 20 to y = 290.
        stroke(pad, 100, 150, 400, 150);
        stroke(pad, 250, 20, 250, 290);
        // idleFor advances the fake clock by 2 s, so callbacks delayed on the main looper run
        // within the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text() {
        return editor.getText().toString();
    }

    @Test
    public void halfScreenStrokesBecomeCandidatesAndATapCommits() {
        start();
        // The value 2 selects the half-screen board, as the next assert checks.
        ime.onKBChoosen(2);
        idle();
        assertEquals(KeyboardSwitcher.KB_HW_HALF, switcher.getCurrentKeyboardType());
        assertEquals(View.VISIBLE, switcher.strokeController.strokeContainer.getVisibility());

        writeShi(switcher.strokeController.strokeBoard);
        // indexOf gives -1 when 十 was not recognised, and the assert message then prints the whole
        // list.
        int i = switcher.candidates.indexOf("十");
        assertTrue(switcher.candidates.toString(), i >= 0);
        ime.onCandidateSelected(i);
        idle();
        assertEquals("十", text());
        // Committing a candidate leaves the candidate list empty.
        assertTrue(switcher.candidates.isEmpty());
    }

    @Test
    public void fullScreenStrokesBecomeCandidatesAndATapCommits() {
        start();
        ime.onKBChoosen(3);
        idle();
        assertEquals(KeyboardSwitcher.KB_HW_FULL, switcher.getCurrentKeyboardType());
        // In full-screen mode the in-board stroke container is gone, so the strokes go to the
        // pop-up view instead.
        assertEquals(View.GONE, switcher.strokeController.strokeContainer.getVisibility());

        writeShi(switcher.strokeController.popupStrokeView);
        int i = switcher.candidates.indexOf("十");
        assertTrue(switcher.candidates.toString(), i >= 0);
        ime.onCandidateSelected(i);
        idle();
        assertEquals("十", text());
    }

    @Test
    public void theNextCharacterKeepsTheFirstCandidateAndDeleteDropsTheShownOne() {
        start();
        ime.onKBChoosen(2);
        idle();
        StrokeView board = switcher.strokeController.strokeBoard;

        writeShi(board);
        String first = switcher.candidates.get(0);
        // The top candidate is written into the editor as soon as recognition ends.
        assertEquals(first, text()); // shown in the editor before it is chosen
        // Writing a second character keeps the first character's candidate in place, so the editor
        // holds it twice.
        writeShi(board);
        assertEquals(first + first, text());
        // Per the asserts that follow, this key removes the second, still-shown character and
        // clears the candidate list.
        ime.onKey(-4, null);
        idle();
        assertEquals(first, text());
        assertTrue(switcher.candidates.isEmpty());
    }
}
