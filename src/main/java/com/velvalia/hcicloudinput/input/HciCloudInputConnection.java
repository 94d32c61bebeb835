/*
 * The output side of the input logic: composing-display text, editor composing text, committed
 * text and key events all go through it, and getComposingLength reads back from it.
 */
package com.velvalia.hcicloudinput.input;

/**
 * 输入逻辑向输入框输出文字的接口（由输入法服务实现）
 */
public interface HciCloudInputConnection {
    /** Shows text in the composing display above the candidates (not in the editor). */
    void commitComposingStr(String text);

    /** Shows resultStr in the composing display for the input originStr. */
    void commitComposingStr(String originStr, String resultStr);

    /** Sets the editor's composing text. */
    void commitComposing(String text);

    void finishComposingText();

    void commitString(String text, int newCursorPosition);

    void keyDownUp(int keyEventCode);

    int getComposingLength();
}
