/*
 * Callback that receives the keyboard type the user tapped, as a KbType code.
 */
package com.velvalia.hcicloudinput.ui.KeyBoardsSelect;

/**
 * 键盘切换组操作回调
 */

public interface KBRadioGroupActionListener {

    void onKBChoosen(int kbType);
}
