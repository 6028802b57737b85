/*
 * Flies a view from a start point to an end point across the activity window. It moves the view
 * into a full-window transparent layer added to the decor view, then animates translationX
 * linearly and translationY with a configurable interpolator that defaults to a slight overshoot.
 * Setters return this so calls can be chained, and the view must be set before start or
 * startDelay. Each run builds its own layer and removes it when the animation ends, passing every
 * animator callback on to the optional listener.
 */
package com.ralvomex.xlibs.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class FlyAnim {
    private Activity activity;
    private View animView;//动画View
    private ViewGroup anim_mask_layout;//动画层
    private ViewGroup rootView;
    /**
     * Read at indexes 0 and 1 as translation values, so a replacement array needs at least two
     * ints; both default to {0,0}.
     */
    int[] start_location = new int[2];// 动画开始坐标
    private int[] end_location = new int[2];// 动画结束坐标
    /**
     * One duration in milliseconds shared by both axis animators.
     */
    private long mDuration = 800L;
    /**
     * Applied only to the vertical animator; horizontal motion is always linear.
     */
    private Interpolator mInterpolator = new OvershootInterpolator(.3f);
    /**
     * Optional; each callback null-checks it before forwarding.
     */
    private AnimatorListenerAdapter animationListener;

    public FlyAnim(Activity ctx, View animView) {
        this.activity = ctx;
        this.animView = animView;
    }

    public FlyAnim(Activity ctx) {
        this.activity = ctx;
    }

    public FlyAnim setmInterpolator(Interpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
        return this;
    }

    public Interpolator getmInterpolator() {
        return mInterpolator;
    }

    public View getAnimView() {
        return animView;
    }

    /**
     * 请将原始View放到父类布局的外层
     *
     * @param animView 需要进行动画移动的View
     */
    public FlyAnim setAnimView(View animView) {
        this.animView = animView;
        return this;
    }

    /**
     * @param start_location int[0]=start.getX，int[1]=start.getY
     */
    public FlyAnim setStartLocation(int[] start_location) {
        // The array is kept by reference, so a caller changing it later alters the next run's
        // path.
        this.start_location = start_location;
        return this;
    }

    /**
     * @param end_location int[0]=end.getX，int[1]=end.getY
     */
    public FlyAnim setEndLocation(int[] end_location) {
        this.end_location = end_location;
        return this;
    }

    public int[] getStart_location() {
        return start_location;
    }

    public int[] getEnd_location() {
        return end_location;
    }

    public long getmDuration() {
        return mDuration;
    }

    public AnimatorListenerAdapter getAnimationListener() {
        return animationListener;
    }

    /**
     * @return android.view.ViewGroup
     * @Description: 创建一个存放动画的容器层
     */

    private ViewGroup createAnimLayout() {
        // Kept in a field so the end callback can detach the layer from the same root.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(params);
        // Every layer gets this same id, so several overlapping layers share one id.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Added as the last child, so the layer draws above the window's existing content.
        rootView.addView(animLayout);
        return animLayout;
    }


    public void start() {
        startDelay(0);
    }

    /**
     * @param delay 延迟
     */
    public void startDelay(long delay) {

        anim_mask_layout = null;
        // Each call builds a fresh layer; the field then points only at the newest one, while each
        // run's end callback removes the layer it created.
        final ViewGroup layer = createAnimLayout();
        anim_mask_layout = layer;
        // A view may have only one parent, so it is detached first; adding it while still attached
        // would throw IllegalStateException.
        if (animView.getParent() instanceof ViewGroup)
            ((ViewGroup) animView.getParent()).removeView(animView);
        anim_mask_layout.addView(animView);
        int[] locations = start_location;
        int[] des = end_location;
        // Values are translations from where the layer places the view; start {100,200} and end
        // {400,50} move it 300 px right and 150 px up.
        ObjectAnimator ox = ObjectAnimator.ofFloat(animView, "translationX", locations[0], des[0]);
        ObjectAnimator oy = ObjectAnimator.ofFloat(animView, "translationY", locations[1], des[1]);

        AnimatorSet set = new AnimatorSet();
        // Linear X with an overshooting Y curves the path and lets the view bounce past the end
        // vertically before settling.
        ox.setInterpolator(new LinearInterpolator());
        oy.setInterpolator(mInterpolator);
        set.playTogether(ox, oy);
        set.setDuration(mDuration);
        set.setStartDelay(delay);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationEnd(animation);
                // Uses the captured layer rather than the field, which a later run may already
                // have replaced.
                layer.setVisibility(View.GONE);
                rootView.removeView(layer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationRepeat(animation);
            }
        });
        set.start();
    }


    public FlyAnim setDuration(long mDuration) {
        this.mDuration = mDuration;
        return this;
    }

    public FlyAnim setAnimationListener(AnimatorListenerAdapter animationListener) {
        this.animationListener = animationListener;
        return this;
    }
}
