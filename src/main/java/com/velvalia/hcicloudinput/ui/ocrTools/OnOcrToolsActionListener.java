/*
 * Callback that receives which OCR tool icon was clicked.
 */
package com.velvalia.hcicloudinput.ui.ocrTools;

import unnamed.OcrToolType;

public interface OnOcrToolsActionListener {
    void onOcrIconClick(OcrToolType type);
}
