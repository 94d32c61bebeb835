/*
 * Callbacks KeyboardView sends: press and release with the primary code, the key as a code or as
 * text, and swipe directions.
 */
package com.velvalia.hcicloudinput.ui.keyboard;

/**
 * 键盘按键事件
 */
public interface OnKeyboardActionListener {
    void onPress(int primaryCode);

    void onRelease(int primaryCode);

    void onKey(int primaryCode, int[] keyCodes);

    void onText(CharSequence text);

    void swipeLeft();

    void swipeRight();

    void swipeDown();

    void swipeUp();
}
