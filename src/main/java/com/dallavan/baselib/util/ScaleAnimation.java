/*
 * Animates a view's layout width and height between a fixed full size and that size divided by
 * scale, reversing direction on each startAnimation call. Every frame writes height*f and width*f
 * into the view's layout params, so the view relayouts rather than being drawn scaled. With scale
 * 2, height 200 and width 100, the first call goes from 200x100 to 100x50 and the next call goes
 * back.
 */
package com.dallavan.baselib.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 缩放动画: each start toggles the view between its full size (height x width) and that size
 * divided by scale, animating its layout size over duration milliseconds.
 */
public class ScaleAnimation {

    private final float scale;
    private final int height;
    private final int width;
    private final Interpolator interpolator;
    private final long duration;
    private boolean small = false;

    public ScaleAnimation(float scale, int height, int width, Interpolator interpolator, float duration) {
        this.scale = scale;
        this.height = height;
        this.width = width;
        this.interpolator = interpolator;
        this.duration = (long) duration;
    }

    public boolean isSmall() {
        return small;
    }

    public void startAnimation(final View view) {
        final float from = small ? 1f / scale : 1f;
        final float to = small ? 1f : 1f / scale;
        // The flag flips before the animation runs, so isSmall reports the target size even while
        // frames are still playing.
        small = !small;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = (int) (height * f);
                    lp.width = (int) (width * f);
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.start();
    }
}
