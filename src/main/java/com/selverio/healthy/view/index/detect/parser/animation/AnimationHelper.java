/*
 * Switches a measuring screen between a connecting state and a centred, rippling state by moving
 * one indicator image horizontally. moveToCenter slides or places the indicator at the screen's
 * horizontal centre and starts the ripple. showConnecting animates the indicator back to
 * translation 0 and shows an animated status icon. showSucceeded marks that later centring should
 * be animated rather than jumped.
 */
package com.selverio.healthy.view.index.detect.parser.animation;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.ralvomex.jkjc.R;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.widget.RippleView;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationHelper {
    private ImageView indicator;
    private ImageView statusIcon;
    private ImageView secondaryIcon;
    private RippleView rippleView;

    /**
     * Set only by showSucceeded and never cleared in this class.
     */
    boolean succeeded;

    public AnimationHelper(ImageView indicator, ImageView statusIcon, ImageView secondaryIcon,
                           RippleView rippleView) {

        this.indicator = indicator;
        this.statusIcon = statusIcon;
        this.secondaryIcon = secondaryIcon;
        this.rippleView = rippleView;
    }

    public void reset() {

    }

    public void moveToCenter() {
        statusIcon.setVisibility(View.INVISIBLE);
        secondaryIcon.setVisibility(View.GONE);
        rippleView.setVisibility(View.VISIBLE);
        // With a 1080 px screen width, center is 540; an indicator at left 100 and width 200 gets
        // translationX 540 - 100 - 100 = 340. Its midpoint then sits at 540 when its parent starts
        // at the screen's left edge.
        final int center = DensityUtils.getScreenWidth(indicator.getContext()) / 2;
        // Animate after a success; otherwise place the indicator once the view has been laid out
        if (succeeded) {
            ObjectAnimator.ofFloat(indicator, "translationX",
                    ViewCompat.getTranslationX(indicator),
                    center - indicator.getLeft() - indicator.getWidth() / 2).start();
        } else {
            // Posting defers the reads of getLeft and getWidth until after layout, when they are
            // no longer zero.
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    ViewCompat.setTranslationX(indicator,
                            center - indicator.getLeft() - indicator.getWidth() / 2);
                }
            });
        }
        // Starting the ripple is also posted so it runs after the view, just made visible, has
        // been measured.
        rippleView.post(new Runnable() {
            @Override
            public void run() {
                rippleView.start();
            }
        });
    }

    public void showConnecting() {
        rippleView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        secondaryIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.jkjc_img_wifi);
        if (statusIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) statusIcon.getDrawable()).start();
        }
        // Returns the indicator to its laid-out position from wherever the last centring left it.
        ObjectAnimator.ofFloat(indicator, "translationX",
                ViewCompat.getTranslationX(indicator),
                0).start();
    }

    public void showSucceeded() {
        succeeded = true;
        statusIcon.setImageResource(R.drawable.img_heaith_succeed);
    }
}
