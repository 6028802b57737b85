/*
 * Builds alpha and translation animators with the NineOldAndroids back-port, which animates a view
 * property named by a string. show and resetTranslationWithAnim start their animator at once. hide
 * and toY only build one, so the caller must start it or add it to a set. Each method returns the
 * animator so that the caller can cancel it or chain it.
 */
package com.ralvomex.xlibs.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Small view animations (NineOldAndroids): fade in / out, move vertically, move back home.
 */
public class AnimUtil {

    /** Fades the view in over duration ms; the listener hears the animation. */
    public static Animator show(View view, long duration, AnimatorListenerAdapter listener) {
        // The fade starts from alpha 0, not the current alpha, so a view that is already visible
        // first jumps to transparent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /** An animator (not started) that fades the view out and then hides it. */
    public static Animator hide(final View view) {
        // Fades from the current alpha over a fixed 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", ViewHelper.getAlpha(view), 0f).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the view is GONE and its alpha is set back to 1, so a later
                // setVisibility(VISIBLE) shows it opaque without another animation.
                view.setVisibility(View.GONE);
                ViewHelper.setAlpha(view, 1f);
            }
        });
        return animator;
    }

    /** An animator (not started) that moves the view's translationY from fromY to toY. */
    public static Animator toY(View view, float fromY, float toY, long duration) {
        return ObjectAnimator.ofFloat(view, "translationY", fromY, toY).setDuration(duration);
    }

    /** Moves the view back to no translation over duration ms; the listener hears the animation. */
    public static Animator resetTranslationWithAnim(View view, long duration, AnimatorListenerAdapter listener) {
        // Each animator reads the current offset as its start, so the view returns from wherever
        // it is. The set's duration applies to both, so the two axes finish together.
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "translationX", ViewHelper.getTranslationX(view), 0f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", ViewHelper.getTranslationY(view), 0f);
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }
}
