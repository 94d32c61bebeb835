/*
 * Reports shift changes and input mode changes, using the mode numbers listed below.
 */
package com.velvalia.hcicloudinput.ui.keyboard;

/**
 * 键盘状态变化：大小写与输入模式（0 九键拼音，1 全键拼音，2 半屏手写，3 全屏手写，4 英文）
 */
public interface OnKeyboardModeListener {
    void onShiftModeChange(boolean isShifted);

    void onInputModeChange(int mode);
}
