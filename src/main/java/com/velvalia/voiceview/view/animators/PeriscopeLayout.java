/*
 * Each onFinish call adds a fresh ImageView heart at the bottom centre and flies it to the top
 * along a random cubic Bézier curve while it grows and fades. The view is removed when its flight
 * ends. Several hearts can be in the air at once, each driven by its own animator set.
 */
package com.velvalia.voiceview.view.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvalia.hcicloudinput.R;

import java.util.Random;

/**
 * 彩蛋提示的心形动画：每次 onFinish 从底部中央放出一颗心，沿曲线飘到顶部后消失
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final long FLY_MS = 2500;
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Releases one heart. */
    public void onFinish() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.asr_heart);
        // These layout rules only set the initial position; the update listener sets X and Y from
        // the first frame on.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        // Sizes are clamped to at least 1 so random.nextInt never gets 0 before layout. The curve
        // starts at the bottom centre, bends through random x positions at two-thirds and
        // one-third height, and ends at a random x on the top edge.
        final int w = Math.max(getWidth(), 1);
        final int h = Math.max(getHeight(), 1);
        final PointF start = new PointF(w / 2f, h);
        final PointF c1 = new PointF(random.nextInt(w), h * 0.66f);
        final PointF c2 = new PointF(random.nextInt(w), h * 0.33f);
        final PointF end = new PointF(random.nextInt(w), 0);

        ValueAnimator path = ValueAnimator.ofFloat(0f, 1f);
        path.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // At t 0 the point is start and at t 1 it is end. At t 0.5 the weights on start, c1,
            // c2 and end are 1/8, 3/8, 3/8 and 1/8.
            float x = u * u * u * start.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * end.y;
            heart.setX(x - heart.getWidth() / 2f);
            // The curve point becomes the heart's bottom centre.
            heart.setY(y - heart.getHeight());
            // Alpha falls from 1 to 0 as t runs from 0 to 1.
            heart.setAlpha(u);
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.3f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.3f, 1f), path);
        // Duration and interpolator set on the set apply to all three animators, so scale and path
        // stay in step.
        set.setDuration(FLY_MS);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each heart when it ends keeps finished hearts from piling up as
                // children.
                removeView(heart);
            }
        });
        set.start();
    }
}
