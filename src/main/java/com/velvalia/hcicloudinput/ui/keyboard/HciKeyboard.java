/*
 * Framework Keyboard loaded from an XML layout. It carries the type, input mode and layout mode
 * the input logic reads, plus a lookup of a key by its primary code.
 */
package com.velvalia.hcicloudinput.ui.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * 一个键盘布局（res/xml），带键盘类型、输入模式与布局模式（2 为手写布局）
 */
public class HciKeyboard extends Keyboard {
    public final int type;
    public final int xmlId;
    /** The input mode the logic uses on this keyboard (0 T9 pinyin, 1 QWERTY pinyin, 2/3 handwriting, 4 English). */
    public final int inputMode;
    public final int layoutMode;

    public HciKeyboard(Context context, int xmlId, int type, int inputMode, int layoutMode) {
        super(context, xmlId);
        this.type = type;
        this.xmlId = xmlId;
        this.inputMode = inputMode;
        this.layoutMode = layoutMode;
    }

    public int getType() {
        return type;
    }

    public int getInputMode() {
        return inputMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /** The first key sending this code, or null. */
    public Key findKey(int code) {
        for (Key key : getKeys()) {
            // Only the first code is compared, and keys with no codes are skipped. Of several
            // matches, the first in layout order wins.
            if (key.codes != null && key.codes.length > 0 && key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }
}
