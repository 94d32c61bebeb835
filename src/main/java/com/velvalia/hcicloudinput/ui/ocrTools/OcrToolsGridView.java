/*
 * A grid view holding two OCR tool entries, business card and text, with one icon slot per entry
 * and a listener for clicks. It adds no behaviour to GridView beyond storing these values.
 */
package com.velvalia.hcicloudinput.ui.ocrTools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.OcrToolType;

/**
 * Deprecated
 */
@Deprecated
public class OcrToolsGridView extends GridView {

    public OnOcrToolsActionListener actionListener;

    /**
     * One icon slot per entry of mToolsTypes, matched by index.
     */
    public Drawable[] mIcons = new Drawable[2];
    public OcrToolType[] mToolsTypes = new OcrToolType[]{
            OcrToolType.BIZ_CARD,
            OcrToolType.TEXT
    };


    public OcrToolsGridView(Context context) {
        super(context);
    }

    public OcrToolsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcrToolsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnOcrToolsActionListener(OnOcrToolsActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
