/*
 * Each touch is clamped into the allowed area. The down point fixes one corner, and move or up
 * updates the other, with every event redrawing. getSelectedRect orders the two corners into a
 * Rect, and onDraw outlines that same Rect.
 */
package com.velvalia.hcicloudui.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a rectangle over the taken picture (document mode), kept between the
 * picture's left and right edges and the screen's height.
 */
public class OCRTouchView extends View {
    private int minX;
    /**
     * Until the setters are called, x is only kept at or above 0, and nothing bounds the far
     * sides.
     */
    private int maxX = Integer.MAX_VALUE;
    private int maxY = Integer.MAX_VALUE;
    private float startX = -1;
    private float startY = -1;
    private float endX = -1;
    private float endY = -1;
    private final Paint paint = new Paint();

    public OCRTouchView(Context context) {
        this(context, null);
    }

    public OCRTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF29B6F6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With minX 100 and maxX 980, a touch at x 50 is taken as 100 and one at x 1000 as 980; y
        // is held between 0 and maxY.
        float x = Math.max(minX, Math.min(maxX, event.getX()));
        float y = Math.max(0, Math.min(maxY, event.getY()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                endX = x;
                endY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                endX = x;
                endY = y;
                break;
        }
        invalidate();
        // Always consumed, so the view keeps receiving the rest of the drag.
        return true;
    }

    /** The marked rectangle in screen pixels, or null when nothing was marked. */
    public Rect getSelectedRect() {
        // Null before any down event, or when the drag is under one pixel in either direction.
        if (startX < 0 || Math.abs(endX - startX) < 1 || Math.abs(endY - startY) < 1) {
            return null;
        }
        // The corners are ordered, so a drag from (500, 400) to (200, 600) gives Rect(200, 400,
        // 500, 600).
        return new Rect((int) Math.min(startX, endX), (int) Math.min(startY, endY),
                (int) Math.max(startX, endX), (int) Math.max(startY, endY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = getSelectedRect();
        if (r != null) {
            canvas.drawRect(r, paint);
        }
    }
}
