/*
 * Draws a ring fitted to the smaller side of the view: the full track, then an arc from the top,
 * clockwise, for progress divided by max, capped at a full circle. startAnimation drives progress
 * with a one-second ValueAnimator, redrawing on every frame and reporting frames and the end to an
 * optional RingAnimationListener. Only one animator runs at a time, because starting again or
 * calling reset cancels the running one first. The constructor takes the arc colour from
 * getDefaultColor, which subclasses can override.
 */
package com.selverio.healthy.widget.Ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A progress ring: a grey track and an arc for progress / max, animated from 0 (or from the
 * current value when the animation restarts) to the target.
 */
public class RingBaseView extends View {

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF oval = new RectF();
    /**
     * Defaults to 100; a zero or negative max draws no arc instead of dividing by it.
     */
    protected int max = 100;
    /**
     * Changed only by animation frames and reset; there is no direct setter.
     */
    protected float progress;
    protected boolean animIsReStart;
    private ValueAnimator animator;

    public RingBaseView(Context context) {
        this(context, null);
    }

    public RingBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Uses the overridable getDefaultColor during construction, so a subclass's override
        // decides the first arc colour.
        progressPaint.setColor(getDefaultColor());
    }

    protected int getDefaultColor() {
        return Color.parseColor("#30CF64");
    }

    public void setMax(int max) {
        // Redraws at once, so the arc rescales against the new max without restarting the
        // animation.
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** When true, each animation starts from the current value instead of 0. */
    public void setAnimIsReStart(boolean animIsReStart) {
        this.animIsReStart = animIsReStart;
    }

    public void startAnimation(int target, boolean restart) {
        startAnimation(target, null, restart);
    }

    /**
     * Animates the progress to target; the listener hears each frame and the end.
     *
     * @param restart true to start from the current value
     */
    public void startAnimation(int target, final RingAnimationListener listener, boolean restart) {
        if (animator != null) {
            // Cancelling the running animator fires its end listener, so a listener given to the
            // previous call hears onAnimationEnd2 before the new animation starts.
            animator.cancel();
        }
        // With progress at 40 after an earlier run, target 80 animates from 40 to 80 when restart
        // or animIsReStart is true, and from 0 to 80 otherwise.
        float from = (restart || animIsReStart) ? progress : 0;
        animator = ValueAnimator.ofFloat(from, target);
        // One second whatever the distance, slowing down toward the target.
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is stored before the listener is told, so getProgress inside the
                // listener already returns this frame's value.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.onAnimationUpdate2(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd2(animation);
                }
            }
        });
        animator.start();
    }

    /** Back to 0 without animation. */
    public void reset() {
        // Cancels first, or the next frame of a running animation would overwrite the 0; the
        // cancel also fires that animation's end listener.
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the ring's size and at least 4 pixels: a 240 pixel side gives
        // 20.
        float stroke = Math.max(4, size / 12);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Strokes are centred on the path, so half the stroke is inset on each side to keep the
        // thick arc inside the square, which is itself centred in the view. For a 300 by 240 view,
        // size is 240 and stroke 20, so left is 40 and top is 10, and the oval spans 40 to 260 by
        // 10 to 230.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // progress divided by max is capped at 1, so overshoot still draws one full circle, and
        // -90 starts the arc at the top; progress 25 with max 100 sweeps 90 degrees.
        float sweep = max <= 0 ? 0 : Math.min(1f, progress / max) * 360f;
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }

    /**
     * Frame and end callbacks for startAnimation; both receive the Animator, so the listener can
     * read the animated value itself.
     */
    public interface RingAnimationListener {
        void onAnimationUpdate2(ValueAnimator animation);

        void onAnimationEnd2(Animator animation);
    }
}
