/*
 * Holds the ripple state for a view that delegates to it. The view forwards touches so the down
 * point is kept, routes its click to performClickAfterAnimation, and calls draw from its drawing
 * pass. The detector animates a growing radius and asks the view to redraw on each frame. At the
 * end it clears the radius and calls superPerformClick, so the real click runs.
 */
package com.ralvomex.xlibs.widget.md;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The press effect of the material views: a ripple of the view's colour that spreads from the
 * touch point; a click is delivered once the ripple has run (performClickAfterAnimation).
 */
public class MaterialBackgroundDetector {
    public static final int DEFAULT_COLOR = Color.argb(60, 0, 0, 0);
    private static final long DURATION = 250;

    /** The view side: draws itself and clicks for the detector. */
    public interface Callback {
        void performClickAfterAnimation();

        boolean superPerformClick();

        void invalidate();
    }

    private final View mView;
    private final Callback mCallback;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public MaterialBackgroundDetector(View view, Callback callback) {
        mView = view;
        mCallback = callback;
        setColor(DEFAULT_COLOR);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // Opaque colours are drawn at alpha 60 so the content stays visible; colours that carry
        // their own alpha keep it.
        if (Color.alpha(color) == 255) {
            mPaint.setAlpha(60);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        // Only the down point is kept, so the ripple starts there even if the finger moved before
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
    }

    /** Runs the ripple, then the click. */
    public void performClickAfterAnimation() {
        if (mAnimator != null) {
            // cancel() still calls onAnimationEnd, so a second tap during a ripple delivers the
            // first click at once and then restarts.
            mAnimator.cancel();
        }
        // The radius reaches the farthest corner: in a 200x100 view, a touch at (50, 30) gives
        // hypot(150, 70), about 165, so the full circle covers the view.
        float max = (float) Math.hypot(Math.max(mX, mView.getWidth() - mX), Math.max(mY, mView.getHeight() - mY));
        mAnimator = ValueAnimator.ofFloat(0, max);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                mCallback.invalidate();
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mRadius = 0;
                mCallback.invalidate();
                mCallback.superPerformClick();
            }
        });
        mAnimator.start();
    }

    public void draw(Canvas canvas) {
        if (mRadius > 0) {
            canvas.drawCircle(mX, mY, mRadius, mPaint);
        }
    }
}
