/*
 * Draws the captured bitmap at offset and runs one animation whose progress goes from 0 to 1,
 * split into two halves. In the first half a closed four-point frame moves from the bitmap's
 * corners to the detected card corners. In the second half a horizontal line sweeps from the
 * card's top edge to its bottom. Callers set the bitmap, offset and both corner sets, then call
 * startAnimation. Each animator tick stores progress and invalidates, so onDraw reads only these
 * shared fields. Corners are relative to the bitmap, and offset is added when they are drawn.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Shows the taken picture while it is recognized: a frame moves from the picture's corners onto
 * the card's detected corners, then a line sweeps over the card. The helper is told when the
 * animation starts and ends.
 */
public class RecognizingView extends View {
    public static final long DURATION = 1500L;

    public CameraUiHelper listener;
    public Bitmap bitmap;
    /**
     * Top-left of the bitmap in view pixels; every corner coordinate is shifted by it when drawn,
     * so it needs at least two values.
     */
    public float[] offset = {0, 0};
    /**
     * Four {x, y} points in the order left-top, right-top, right-bottom, left-bottom; onDraw
     * checks only the first entry for null, so all four must be set together, as the setter does.
     */
    public float[][] bitmapCorners = new float[4][];
    public float[][] cornerPoints = new float[4][];
    public float progress;
    public ValueAnimator animator;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint();

    public RecognizingView(Context context) {
        super(context);
        framePaint.setColor(0xFF00E676);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        linePaint.setColor(0xAA29B6F6);
        linePaint.setStrokeWidth(6);
    }

    public void setListener(CameraUiHelper listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOffset(float[] offset) {
        this.offset = offset;
    }

    public void setBitmapCorners(float[] leftTop, float[] rightTop, float[] rightBottom, float[] leftBottom) {
        bitmapCorners = new float[][]{leftTop, rightTop, rightBottom, leftBottom};
    }

    public void setCornerPoints(float[] leftTop, float[] rightTop, float[] rightBottom, float[] leftBottom) {
        cornerPoints = new float[][]{leftTop, rightTop, rightBottom, leftBottom};
    }

    public void startAnimation() {
        // Cancelling first keeps two animators from writing the same progress. Cancel also ends
        // the old animator, so the helper hears an end before the new start.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The bitmap is drawn unscaled at offset, so the corner points must be in bitmap pixels.
        canvas.drawBitmap(bitmap, offset[0], offset[1], null);
        if (bitmapCorners[0] == null || cornerPoints[0] == null) {
            return;
        }
        // frame reaches 1 at progress 0.5 and stays there. For example, progress 0.25 gives frame
        // 0.5, which puts each corner halfway between the bitmap corner and the card corner.
        float frame = Math.min(1f, progress * 2);
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float x = offset[0] + bitmapCorners[i][0] + (cornerPoints[i][0] - bitmapCorners[i][0]) * frame;
            float y = offset[1] + bitmapCorners[i][1] + (cornerPoints[i][1] - bitmapCorners[i][1]) * frame;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, framePaint);
        // The sweep only starts once the frame has settled. Progress 0.75 gives (0.75 - 0.5) * 2 =
        // 0.5, so the line sits halfway between the left-top and left-bottom y. Its ends take the
        // two top corners' x values.
        if (progress > 0.5f) {
            float top = offset[1] + cornerPoints[0][1];
            float bottom = offset[1] + cornerPoints[3][1];
            float y = top + (bottom - top) * (progress - 0.5f) * 2;
            canvas.drawLine(offset[0] + cornerPoints[0][0], y, offset[0] + cornerPoints[1][0], y, linePaint);
        }
    }
}
