/*
 * Builds, in its constructor, an activity holding an EditText above an empty frame. It moves the
 * service's input view into that frame and starts input on the field, with the given starting text
 * and the cursor at its end. Tests drive it through tapIcon, touch and press, and read results
 * through text and the public fields. idle lays the whole window out before and after draining the
 * main looper, so views that posted work creates or resizes have sizes before the next touch.
 */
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvalia.hcicloudinput.service.HciCloudIME;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.CandidateView.CandidateView;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

/** Test support: a running HciCloudIME bound to a text field of an activity, with its input view laid out. */
public final class PanelsImeHost {
    /**
     * Slot indices for tapIcon; slots 2 and 5 have no constant here.
     */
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
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout keyboardFrame = new FrameLayout(activity);
        screen.addView(field);
        screen.addView(keyboardFrame);
        activity.setContentView(screen);
        field.requestFocus();
        // Key events from the input method reach only a window that has focus.
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        field.setText(text);
        // The cursor goes after the starting text, so new input is appended to it.
        field.setSelection(text.length());
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field, including its plain-text input type.
        InputConnection ic = field.onCreateInputConnection(info);
        ime = Robolectric.setupService(HciCloudIME.class);
        root = ime.onCreateInputView();
        ime.setInputView(root);
        // The keyboard is shown in the activity's window (the service's own window needs a system token).
        ((ViewGroup) root.getParent()).removeView(root);
        keyboardFrame.addView(root);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        ime.onStartInputView(info, false);
        switcher = HciCloudIME.accessKeyboardSwitcher(ime);
        idle();
    }

    public void idle() {
        // Layout runs before idling so that posted work sees sized views, and again afterwards
        // because that work may add views or change their sizes.
        layout();
        shadowOf(Looper.getMainLooper()).idle();
        layout();
    }

    public void layout() {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ime.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
    }

    /** A tap on the candidate bar's icon slot (0 logo, 1 emoji, 2 voice, 3 cursor, 4 keyboard, 5 close). */
    public void tapIcon(int slot) {
        // Apart in time, so that two taps on one icon are not a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CandidateView bar = switcher.candidateView;
        touch(bar, MotionEvent.ACTION_DOWN, slotX(slot));
        touch(bar, MotionEvent.ACTION_UP, slotX(slot));
        idle();
    }

    /** The candidate bar lays its slots out over the display width. */
    public int width() {
        return ime.getResources().getDisplayMetrics().widthPixels;
    }

    public int slotX(int slot) {
        // The width splits into six equal slots, and a tap lands at a slot's centre. Example: on a
        // 1080 px display sw is 180, so slot 4 is tapped at x = 810.
        int sw = width() / 6;
        return slot * sw + sw / 2;
    }

    public static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The tap lands at the view's vertical middle; before layout the height is 0 and the tap
        // lands at y = 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        // The event is recycled right after dispatch, so views must not keep a reference to it.
        e.recycle();
    }

    /** A short press, for the buttons that act on touch (RepeatTouchListener). */
    public static void press(View button) {
        // Both events land at the button's middle with no time between them, so they make a short
        // press.
        touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f);
        touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f);
    }

    public String text() {
        return field.getText().toString();
    }

    public static boolean shown(View v) {
        // Null counts as not shown, so findViewById results can be passed in directly.
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
