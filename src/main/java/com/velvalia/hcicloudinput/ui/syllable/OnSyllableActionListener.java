/*
 * Reports a chosen syllable by its list index, or a symbol chosen there.
 */
package com.velvalia.hcicloudinput.ui.syllable;

/**
 * 九键音节列表的选择
 */
public interface OnSyllableActionListener {
    void onSyllableSelected(int index);

    void onSyllableSymbolSelected(String symbol);
}
