/*
 * Draws RINGS filled circles around the view's centre, all driven by one shared fraction. start
 * builds an endlessly repeating two-second linear animator that writes that fraction and
 * invalidates the view. onDraw turns the fraction into one circle per ring, each ring offset by a
 * third of the cycle. stop, and detaching from the window, cancel and drop the animator, so the
 * circles freeze at the last fraction until start runs again.
 */
package com.selverio.healthy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that spread from the centre and fade, repeated while the device is searched for.
 */
public class RippleView extends View {

    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#54AEF2"));
    }

    /** Starts the rings (again from the centre). */
    public void start() {
        // Cancelling any earlier animator first means only one animator ever writes fraction.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * After stop, isRunning is false, but onDraw still draws the circles at the last fraction.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped here to keep it from invalidating a view
        // that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest circle just touches the shorter side of the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Each ring is shifted by i/RINGS of the cycle and wrapped with % 1: at fraction 0.5
            // the rings sit at 0.5, 0.833 and 0.167 of maxRadius.
            float f = (fraction + i / (float) RINGS) % 1f;
            // Opacity falls linearly from 60% at the centre to 0 at the edge: f = 0.5 gives 255 *
            // 0.5 * 0.6 = 76.
            paint.setAlpha((int) (255 * (1 - f) * 0.6f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, paint);
        }
    }
}
