/*
 * Draws a two-stroke tick scaled to the view's size. progress, from 0 to 1, sets how much is
 * drawn: the first 35% draws the short stroke and the rest the long one. startTickAnim animates
 * progress from 0 to 1 over 750 ms, redrawing on every frame.
 */
package com.selverio.bluetoothpic.equipment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The green tick of the "connected / measured" state, drawn stroke by stroke.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so the whole tick shows until an animation runs.
     */
    private float progress = 1f;

    public SuccessTickView(Context context) {
        super(context);
        init();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(0xFFA5DC86);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke, for example 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Draws the tick from nothing over a short animation. */
    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Short stroke from (0.25, 0.55) to (0.42, 0.72), long stroke on to (0.78, 0.32).
        float x1 = 0.25f * w, y1 = 0.55f * h, x2 = 0.42f * w, y2 = 0.72f * h, x3 = 0.78f * w, y3 = 0.32f * h;
        // Progress 0.175 draws half the short stroke; from 0.35 on it is drawn in full.
        float first = Math.min(1f, progress / 0.35f);
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, paint);
        if (progress > 0.35f) {
            // The long stroke uses the remaining 65%: progress 0.675 draws about 0.49 of it, and
            // progress 1 draws all of it.
            float second = (progress - 0.35f) / 0.65f;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, paint);
        }
    }
}
