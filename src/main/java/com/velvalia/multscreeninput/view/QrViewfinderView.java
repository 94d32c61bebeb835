/*
 * Draws a viewfinder overlay sized from the view's current bounds. onDraw asks getFrame for the
 * centred square, paints four translucent bands around it with maskPaint so only the frame stays
 * clear, then strokes the frame outline with framePaint.
 */
package com.velvalia.multscreeninput.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Dims the camera preview around the centred square scan frame and outlines the frame. */
public class QrViewfinderView extends View {
    public final Paint maskPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect frame = new Rect();

    public QrViewfinderView(Context context) {
        this(context, null);
    }

    public QrViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFF2196F3);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    /** The square frame: 65 % of the width, centred. */
    public Rect getFrame() {
        // The frame is recomputed from the current size on every call and written into the one
        // shared frame Rect, so a caller holding that Rect sees it change. For example, a
        // 1080×1920 view gives side 702, left 189 and top 609.
        int side = getWidth() * 65 / 100;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width, while the left and right bands cover only
        // f.top to f.bottom, so the four never overlap and no area is dimmed twice.
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
        canvas.drawRect(0, f.bottom, w, h, maskPaint);
        // The 4-pixel stroke is centred on the frame edge, so half of it lies over the mask bands.
        canvas.drawRect(f, framePaint);
    }
}
