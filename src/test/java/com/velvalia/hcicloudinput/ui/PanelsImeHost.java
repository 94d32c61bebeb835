package com.velvalia.hcicloudinput.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;

import org.robolectric.Robolectric;

/** Test support: a running HciCloudIME bound to a text field of an activity, with its input view laid out. */
public final class PanelsImeHost {
    public static final int LOGO = 0, EMOJI = 1, CURSOR = 3, KEYBOARD = 4;

    public final Activity activity;
    public final EditText field;
    public final HciCloudIME ime;
    public final View root;
    public final KeyboardSwitcher switcher;

    public PanelsImeHost(String text) {
        activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.setContentView(field);
        field.requestFocus();
        field.setText(text);
        field.setSelection(text.length());
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ime = Robolectric.setupService(HciCloudIME.class);
        root = ime.onCreateInputView();
        ime.setInputView(root);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        ime.onStartInputView(info, false);
        switcher = HciCloudIME.accessKeyboardSwitcher(ime);
        idle();
    }

    public void idle() {
        layout();
        shadowOf(Looper.getMainLooper()).idle();
        layout();
    }

    public void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** A tap on the candidate bar's icon slot (0 logo, 1 emoji, 2 voice, 3 cursor, 4 keyboard, 5 close). */
    public void tapIcon(int slot) {
        CandidateView bar = switcher.candidateView;
        touch(bar, MotionEvent.ACTION_DOWN, slotX(slot));
        touch(bar, MotionEvent.ACTION_UP, slotX(slot));
        idle();
    }

    public int slotX(int slot) {
        int sw = switcher.candidateView.getWidth() / 6;
        return slot * sw + sw / 2;
    }

    public static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A short press, for the buttons that act on touch (RepeatTouchListener). */
    public static void press(View button) {
        touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f);
        touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f);
    }

    public String text() {
        return field.getText().toString();
    }

    public static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
