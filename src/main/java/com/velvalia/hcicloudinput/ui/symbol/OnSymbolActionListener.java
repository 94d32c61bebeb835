/*
 * Reports a chosen symbol string, or that the user left the panel.
 */
package com.velvalia.hcicloudinput.ui.symbol;

/**
 * 符号面板的选择与返回
 */
public interface OnSymbolActionListener {
    void onSymbolSelected(String symbol);

    void onSymbolBack();
}
