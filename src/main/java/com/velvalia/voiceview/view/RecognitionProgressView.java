/*
 * Draws a row of rounded bars, or a ring of dots in the rotating state, and redraws itself every
 * 16 ms while play() is active. The speech callbacks only switch state or set per-bar targets.
 * onDraw eases each bar's height toward its target on every frame, so changes look smooth. The dp
 * setters store pixel values that take effect on the next draw.
 */
package com.velvalia.voiceview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音识别声波：一排圆角竖条。空闲时轻微起伏；说话时随音量（onRmsChanged）升降；
 * 说话结束后（onEndOfSpeech）绕中心转动，直到 stop/reset。
 */
public class RecognitionProgressView extends View {
    public static final int DEFAULT_BARS_COUNT = 5;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SPEAKING = 1;
    private static final int STATE_ROTATING = 2;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, read once; every InDp setter multiplies by it.
     */
    private final float density;

    private int barsCount = DEFAULT_BARS_COUNT;
    private int color = 0xFF2196F3;
    private float radius;
    private int spacing;
    private int idleAmplitude;
    private int rotationRadius;
    private int barMaxHeight;

    /**
     * heights holds what is drawn and targets holds where each bar is heading; both always have
     * barsCount entries.
     */
    private float[] heights = new float[DEFAULT_BARS_COUNT];
    private float[] targets = new float[DEFAULT_BARS_COUNT];
    private boolean animating;
    private int state = STATE_IDLE;
    /**
     * Time base for the idle wave and the rotation angle; play() and reset() restart it.
     */
    private long startTime;
    /**
     * Set by onEndpoint and cleared after the next non-rotating frame, so the idle wave is
     * suspended for just that frame.
     */
    private boolean endpoint;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        radius = 5 * density;
        spacing = (int) (11 * density);
        idleAmplitude = (int) (3 * density);
        rotationRadius = (int) (25 * density);
        barMaxHeight = (int) (60 * density);
        paint.setColor(color);
    }

    public void setBarsCount(int count) {
        // At least one bar is kept, so the shape and layout maths never divide by zero; the new
        // arrays start at zero height.
        barsCount = Math.max(1, count);
        heights = new float[barsCount];
        targets = new float[barsCount];
    }

    public void setSingleColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setCircleRadiusInDp(float radiusDp) {
        radius = radiusDp * density;
    }

    public void setSpacingInDp(int spacingDp) {
        spacing = (int) (spacingDp * density);
    }

    public void setIdleStateAmplitudeInDp(int amplitudeDp) {
        idleAmplitude = (int) (amplitudeDp * density);
    }

    public void setRotationRadiusInDp(int radiusDp) {
        rotationRadius = (int) (radiusDp * density);
    }

    public void setBarMaxHeightInDp(int heightDp) {
        barMaxHeight = (int) (heightDp * density);
    }

    /** Applies the settings given by the setters (bar arrays sized, drawn again). */
    public void applySettings() {
        // setBarsCount already resizes the arrays, so this usually just redraws.
        if (heights.length != barsCount) {
            setBarsCount(barsCount);
        }
        invalidate();
    }

    public void play() {
        // A second play() while running keeps the clock, so the animation does not jump.
        if (!animating) {
            animating = true;
            startTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stop() {
        // No more frames are scheduled after this; the bars hold their heights and only ease
        // further on redraws that something else triggers.
        animating = false;
        state = STATE_IDLE;
        endpoint = false;
        java.util.Arrays.fill(targets, 0);
        invalidate();
    }

    public void reset() {
        state = STATE_IDLE;
        endpoint = false;
        // Unlike stop, this also zeroes the drawn heights and restarts the clock, but leaves
        // animating unchanged.
        java.util.Arrays.fill(heights, 0);
        java.util.Arrays.fill(targets, 0);
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void onBeginningOfSpeech() {
        state = STATE_SPEAKING;
    }

    public void onEndOfSpeech() {
        state = STATE_ROTATING;
    }

    /** Marks the end point of an utterance: the bars flash to full height once. */
    public void onEndpoint() {
        endpoint = true;
        // In the speaking state these targets hold until the next onRmsChanged; in the idle state
        // they count for one frame only.
        java.util.Arrays.fill(targets, barMaxHeight);
        invalidate();
    }

    /** @param rmsdB the loudness (0 silent, about 20–30 for speech) */
    public void onRmsChanged(float rmsdB) {
        // Loudness is ignored unless speaking, so levels arriving after onEndOfSpeech cannot pull
        // the dots back into bars.
        if (state != STATE_SPEAKING) {
            return;
        }
        // Example at density 1 (idleAmplitude 3, barMaxHeight 60, 5 bars): rmsdB 15 gives level
        // 0.5; the middle bar has shape sin(π/2) = 1 and the edge bars sin(0.1π) ≈ 0.31.
        float level = Math.max(0f, Math.min(1f, rmsdB / 30f));
        long t = System.currentTimeMillis();
        for (int i = 0; i < barsCount; i++) {
            // the middle bars rise higher than the edge bars
            double shape = Math.sin(Math.PI * (i + 0.5) / barsCount);
            // jitter varies between 0.5 and 1.0 over time and per bar, so the bars don't move in
            // lockstep. With the numbers above, the middle bar targets 3 + 57·0.5·1·jitter, that
            // is 17.25 to 31.5 px.
            double jitter = 0.75 + 0.25 * Math.sin(t / 90.0 + i * 1.7);
            targets[i] = (float) (idleAmplitude + (barMaxHeight - idleAmplitude) * level * shape * jitter);
        }
        invalidate();
    }

    /** Current height of bar i in pixels. */
    public float getBarHeight(int i) {
        // There is no bounds check, so i must be below barsCount.
        return heights[i];
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float barWidth = radius * 2;
        // Row width with the defaults at density 1 is 5 × 10 + 4 × 11 = 94 px, centred via left.
        float total = barsCount * barWidth + (barsCount - 1) * spacing;
        float left = (w - total) / 2f;
        float cy = h / 2f;
        long elapsed = System.currentTimeMillis() - startTime;
        if (state == STATE_ROTATING) {
            // Turns one radian per 300 ms, a full turn in about 1.9 s, with dots 2π/barsCount
            // apart on a circle of rotationRadius. heights are not touched while rotating.
            double angle = elapsed / 300.0;
            float cx = w / 2f;
            for (int i = 0; i < barsCount; i++) {
                double a = angle + 2 * Math.PI * i / barsCount;
                float x = (float) (cx + rotationRadius * Math.cos(a));
                float y = (float) (cy + rotationRadius * Math.sin(a));
                canvas.drawCircle(x, y, radius, paint);
            }
        } else {
            for (int i = 0; i < barsCount; i++) {
                float target = targets[i];
                if (state == STATE_IDLE && !endpoint) {
                    // The idle wave runs from 0 to idleAmplitude with a period of about 0.94 s,
                    // each bar one radian ahead of the last.
                    target = (float) (idleAmplitude * (1 + Math.sin(elapsed / 150.0 + i)) / 2);
                }
                // Each frame covers 30 % of the remaining gap, so from 0 toward 60 the heights go
                // 18, 30.6, 39.4, and so on.
                heights[i] += (target - heights[i]) * 0.3f;
                // A bar is never shorter than its width, so a low bar is drawn as a circle.
                float bh = Math.max(barWidth, heights[i]);
                float x = left + i * (barWidth + spacing);
                rect.set(x, cy - bh / 2, x + barWidth, cy + bh / 2);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            if (endpoint) {
                endpoint = false;
            }
        }
        if (animating) {
            // Keeps redrawing about every 16 ms only while animating; otherwise onDraw runs only
            // when something invalidates.
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
