/*
 * Draws an HciKeyboard scaled to the view's width and to heightScale, and turns touches into
 * listener calls. Touch handling is a small state machine on pressedKey, repeated and longPressed.
 * press arms the repeat and long-press tasks on one main-thread handler, and release cancels both
 * and decides whether the key is still sent. Drawing and hit testing share scaleX and heightScale,
 * so a touch maps back to the key the canvas shows. The shift state lives in the keyboard and is
 * read on every draw and send.
 */
package com.velvalia.hcicloudinput.ui.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvalia.hcicloudinput.R;
import com.velvalia.hcicloudinput.service.KeyboardSwitcher;
import com.velvalia.hcicloudinput.ui.UITheme;

import java.util.List;

/**
 * 按键区：画出键盘布局的按键，把按键交给 OnKeyboardActionListener。
 * 带文字（keyOutputText）的键走 onText，其余的键走 onKey；大写时字母以大写送出。
 * 按下时 onPress，抬起时送出按键；可重复的键（删除）按住时重复。
 * 第二个键码为 -11 的键（文字键盘的空格）长按开始语音（onKey -11），松开时停止（onKey -150）。
 */
public class KeyboardView extends View {
    /**
     * Delays in ms: the first repeat comes after 400, then one every 80. A long press fires at
     * 500, so a repeatable key is already repeating by then.
     */
    public static final int REPEAT_START = 400;
    public static final int REPEAT_INTERVAL = 80;
    public static final int LONG_PRESS = 500;
    public static final int CODE_VOICE = -11;
    public static final int CODE_VOICE_STOP = -150;

    public HciKeyboard keyboard;
    public OnKeyboardActionListener listener;
    public UITheme theme;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor = 0xFF333333;
    public float textSize;
    public Drawable keyBackground;
    public Keyboard.Key pressedKey;
    /**
     * These flags are set once the key has repeated or been long-pressed, so release does not send
     * the key a second time.
     */
    public boolean repeated;
    public boolean longPressed;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Rect padding = new Rect();
    /** Vertical scale of the rows (keyboard height setting). */
    public float heightScale = 1f;

    /**
     * Re-posts itself every REPEAT_INTERVAL until release removes it or pressedKey is cleared.
     */
    public final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (pressedKey != null) {
                repeated = true;
                sendKey(pressedKey);
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // A key with the voice code among its codes starts listening on a long press.
            if (pressedKey != null && hasVoiceCode(pressedKey) && listener != null) {
                longPressed = true;
                // Setting longPressed makes release send CODE_VOICE_STOP instead of the key.
                listener.onKey(CODE_VOICE, pressedKey.codes);
            }
        }
    };

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default label size from resources; applyTheme may replace it.
        textSize = getResources().getDimension(R.dimen.keyboard_label_size);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    public OnKeyboardActionListener getOnKeyboardActionListener() {
        return listener;
    }

    public void applyTheme(UITheme theme) {
        this.theme = theme;
        // A 0 from the theme means missing and keeps the default text color. A size of 0 is
        // treated the same way.
        int color = theme.getColorInt("key_text_color");
        if (color != 0) {
            textColor = color;
        }
        float size = theme.getFloat("key_font_size");
        if (size > 0) {
            textSize = size;
        }
        // This may be null, in which case onDraw draws the labels without key backgrounds.
        keyBackground = theme.getDrawable("key_normal");
        Drawable bg = theme.getDrawable("keyboard_bg");
        // A missing keyboard_bg leaves the current background in place.
        if (bg != null) {
            setBackground(bg);
        }
        invalidate();
    }

    public void setKeyboard(HciKeyboard keyboard) {
        this.keyboard = keyboard;
        // Clearing pressedKey stops any pending repeat or long-press task, since both check it
        // before acting. The old key gets no release call.
        pressedKey = null;
        requestLayout();
        invalidate();
    }

    public HciKeyboard getKeyboard() {
        return keyboard;
    }

    public boolean isShifted() {
        return keyboard != null && keyboard.isShifted();
    }

    public boolean setShifted(boolean shifted) {
        if (keyboard == null) {
            return false;
        }
        // Returns whether the keyboard's shift state changed. The view redraws either way, because
        // the labels depend on it.
        boolean changed = keyboard.setShifted(shifted);
        invalidate();
        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width follows the parent unless the spec is unspecified, in which case the layout's own
        // width plus padding is used. Keys are stretched by scaleX to fill it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 600 px keyboard with heightScale 1.2 and no padding measures 720 px tall.
        setMeasuredDimension(width, (int) (keyboard.getHeight() * heightScale) + getPaddingTop() + getPaddingBottom());
    }

    public void setHeightScale(float scale) {
        // Zero or negative scales are replaced by 1, so this setter cannot collapse the keyboard.
        heightScale = scale > 0 ? scale : 1f;
        requestLayout();
        invalidate();
    }

    /** The height the current keyboard has without scaling. */
    public int getNaturalHeight() {
        return keyboard == null ? 0 : keyboard.getHeight();
    }

    /** Horizontal scale from the keyboard's own width to the view's width. */
    public float scaleX() {
        // Returns 1 when there is nothing to scale by, which also avoids dividing by zero before
        // layout.
        if (keyboard == null || keyboard.getMinWidth() == 0 || getWidth() == 0) {
            return 1f;
        }
        // Example: a 1080 px wide layout in a 720 px view without padding gives 0.667, so a key at
        // x 540 is drawn at 360.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) keyboard.getMinWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) {
            return;
        }
        float sx = scaleX();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        for (Keyboard.Key key : keyboard.getKeys()) {
            int left = getPaddingLeft() + (int) (key.x * sx);
            // Rows scale by heightScale and columns by sx, both measured from the padded origin.
            int top = getPaddingTop() + (int) (key.y * heightScale);
            int right = left + (int) (key.width * sx);
            int bottom = top + (int) (key.height * heightScale);
            if (keyBackground != null) {
                // The key's state set lets a stateful background show the pressed look.
                keyBackground.setState(key.getCurrentDrawableState());
                // A 2 px inset on each side leaves a gap between neighboring key backgrounds.
                keyBackground.setBounds(left + 2, top + 2, right - 2, bottom - 2);
                keyBackground.draw(canvas);
            }
            CharSequence label = labelOf(key);
            if (label != null) {
                // Centers the text box vertically: with ascent -30 and descent 8, the baseline
                // sits 11 px below the key's middle.
                float y = (top + bottom) / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(label.toString(), (left + right) / 2f, y, paint);
            }
        }
    }

    /** The label as drawn: single letters in upper case while shifted. */
    public CharSequence labelOf(Keyboard.Key key) {
        CharSequence label = key.label;
        // Only one-letter labels change; longer labels keep their case.
        if (label != null && label.length() == 1 && isShifted() && Character.isLetter(label.charAt(0))) {
            return label.toString().toUpperCase();
        }
        return label;
    }

    /** The key under a point of this view. */
    public Keyboard.Key keyAt(int x, int y) {
        if (keyboard == null) {
            return null;
        }
        float sx = scaleX();
        // This is the inverse of onDraw's mapping: with sx 0.667, a touch at x 360 tests layout x
        // 540.
        int kx = (int) ((x - getPaddingLeft()) / sx);
        int ky = (int) ((y - getPaddingTop()) / heightScale);
        List<Keyboard.Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // The first matching key in layout order wins.
            if (key.isInside(kx, ky)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The key is chosen only at ACTION_DOWN and moves are ignored, so sliding off and lifting
        // still sends the key pressed first.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Keyboard.Key key = keyAt((int) event.getX(), (int) event.getY());
                press(key);
                return true;
            }
            case MotionEvent.ACTION_UP:
                release(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A canceled gesture still releases the key and fires onRelease, but sends
                // nothing.
                release(false);
                return true;
            default:
                // Returning true keeps the view receiving the rest of the gesture.
                return true;
        }
    }

    public void press(Keyboard.Key key) {
        // The flags are reset before the null check, so a touch outside every key leaves no stale
        // state and the following release does nothing.
        pressedKey = key;
        repeated = false;
        longPressed = false;
        if (key == null) {
            return;
        }
        key.onPressed();
        if (listener != null) {
            // Every key reaching here must have at least one code, since codes[0] is read
            // directly.
            listener.onPress(key.codes[0]);
        }
        if (key.repeatable) {
            handler.postDelayed(repeatTask, REPEAT_START);
        }
        // This is posted for every key; the task itself ignores keys without the voice code.
        handler.postDelayed(longPressTask, LONG_PRESS);
        invalidate();
    }

    public void release(boolean send) {
        // Both tasks are removed first, so neither can fire for a key that is already up.
        handler.removeCallbacks(repeatTask);
        handler.removeCallbacks(longPressTask);
        Keyboard.Key key = pressedKey;
        pressedKey = null;
        if (key == null) {
            return;
        }
        key.onReleased(true);
        // A key that repeated has already sent itself on each repeat, and a long-pressed voice key
        // started voice instead, so neither is sent again on lift.
        if (send && !repeated && !longPressed) {
            sendKey(key);
        }
        if (longPressed && listener != null) {
            listener.onKey(CODE_VOICE_STOP, key.codes);
        }
        if (listener != null) {
            listener.onRelease(key.codes[0]);
        }
        invalidate();
    }

    public static boolean hasVoiceCode(Keyboard.Key key) {
        // Checks every code, not just the first, since the voice code is not the primary one.
        for (int code : key.codes) {
            if (code == CODE_VOICE) {
                return true;
            }
        }
        return false;
    }

    /** Sends one key: its text through onText, else its code through onKey. */
    public void sendKey(Keyboard.Key key) {
        if (listener == null) {
            return;
        }
        boolean upper = isShifted();
        // Text wins over codes, even when the key also has codes.
        if (key.text != null) {
            String text = key.text.toString();
            // Only single-character text is upper-cased and ends the shift; longer text is sent as
            // it is.
            if (upper && text.length() == 1) {
                // The letter ends a one-shot shift, and the input logic hears it before the letter.
                KeyboardSwitcher.getInstance().setShift(false); // caps lock stays
                text = text.toUpperCase();
            }
            listener.onText(text);
            return;
        }
        int code = key.codes[0];
        // Code keys are upper-cased only for a to z, so 'q' (113) becomes 'Q' (81). The shift is
        // not cleared on this path.
        if (upper && code >= 'a' && code <= 'z') {
            code = Character.toUpperCase(code);
        }
        listener.onKey(code, key.codes);
    }

    /** Presses and releases the first key with this code (as a tap would). */
    public boolean tapKey(int code) {
        // Goes through press and release as a touch would, so onPress, onRelease and the pressed
        // state all run. The tasks posted by press are removed by release at once.
        Keyboard.Key key = keyboard == null ? null : keyboard.findKey(code);
        if (key == null) {
            return false;
        }
        press(key);
        release(true);
        return true;
    }
}
