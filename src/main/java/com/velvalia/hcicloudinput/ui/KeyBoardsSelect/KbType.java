/*
 * Integer keyboard codes, also used as selector button view ids and child positions.
 */
package com.velvalia.hcicloudinput.ui.KeyBoardsSelect;

/**
 * 键盘类型
 */

public interface KbType {

    int PINYIN_T9 = 0;
    int PINYIN_26 = 1;
    int HW_WIN = 2;
    int HW_FULL = 3;
    int EN_26 = 4;
}
