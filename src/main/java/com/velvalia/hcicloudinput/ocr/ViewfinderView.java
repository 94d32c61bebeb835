/*
 * Draws four translucent bands that together cover everything outside maskRect, then a white
 * outline on maskRect itself; nothing is drawn until a rectangle is set.
 */
package com.velvalia.hcicloudinput.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview around the card frame (the mask rectangle) and outlines the frame.
 */
public class ViewfinderView extends View {
    /**
     * In this view's own coordinates. setMaskRect keeps the given object, so later edits to it
     * show only after the next redraw.
     */
    public Rect maskRect;
    public final Paint maskPaint = new Paint();
    public final Paint framePaint = new Paint();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x99 is 153 of 255, which makes the black about 60% opaque.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        // Two dp converted to pixels; the stroke is centred on the rectangle's edge, so half of it
        // falls inside the frame.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMaskRect(Rect rect) {
        maskRect = rect;
        invalidate();
    }

    public Rect getMaskRect() {
        return maskRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The top and bottom bands span the full width and the side bands only the frame's height,
        // so no area is dimmed twice. For example, in a 1080×1920 view with the frame at (100,
        // 600, 980, 1200), the left band covers x 0–100 and y 600–1200.
        canvas.drawRect(0, 0, width, maskRect.top, maskPaint);
        canvas.drawRect(0, maskRect.top, maskRect.left, maskRect.bottom, maskPaint);
        canvas.drawRect(maskRect.right, maskRect.top, width, maskRect.bottom, maskPaint);
        canvas.drawRect(0, maskRect.bottom, width, height, maskPaint);
        canvas.drawRect(maskRect, framePaint);
    }
}
