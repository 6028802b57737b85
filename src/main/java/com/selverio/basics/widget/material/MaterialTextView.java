package com.selverio.basics.widget.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that answers a touch with a short press animation (it fades and comes back) and
 * can run its click after that animation.
 */
public class MaterialTextView extends TextView {

    private static final long DURATION = 200L;

    public MaterialTextView(Context context) {
        super(context);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the press animation, then performs the click. */
    public void performClickAfterAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlpha(1f);
                performClick();
            }
        }, DURATION);
    }
}
