/*
 * Records where the last touch ended and redraws a green square outline there. It keeps an
 * optional reference to OCRCameraActivity, which release drops.
 */
package com.velvalia.hcicloudui.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the camera preview: a tap marks the point the camera focuses on (the
 * preview layout's touch listener does the focusing), drawn as a small square.
 */
public class OCRCameraPreviewTouchView extends View {
    private OCRCameraActivity cameraActivity;
    private final Paint paint = new Paint();
    /**
     * -1 until the first tap; onDraw draws nothing while touchX is negative.
     */
    private float touchX = -1;
    private float touchY = -1;

    public OCRCameraPreviewTouchView(Context context) {
        this(context, null);
    }

    public OCRCameraPreviewTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00E676);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setCameraActivity(OCRCameraActivity activity) {
        this.cameraActivity = activity;
    }

    public OCRCameraActivity getCameraActivity() {
        return cameraActivity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            invalidate();
        }
        // Not consumed, so the preview layout below gets the touch too.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchX >= 0) {
            // The square is 80 px on a side, centered on the tap: a tap at (300, 500) draws from
            // (260, 460) to (340, 540).
            canvas.drawRect(touchX - 40, touchY - 40, touchX + 40, touchY + 40, paint);
        }
    }

    public void release() {
        // Drops the activity reference, so getCameraActivity returns null afterwards.
        cameraActivity = null;
    }
}
