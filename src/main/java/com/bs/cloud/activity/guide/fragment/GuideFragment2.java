/*
 * Shows the second guide page, whose image slides in horizontally only when the host calls
 * startAnimation or stopAnimation. Both methods read iv, which is set in onCreateView, so they
 * must only be called after the view exists. Each call builds a fresh local AnimationSet.
 */
package com.bs.cloud.activity.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bs.cloud.R;

public class GuideFragment2 extends BaseFragment {
    View mainView;
    ImageView iv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mainView = inflater.inflate(R.layout.fragment_guide_2, container,false);
        // This keeps the image whose height sets the slide distance in both animations.
        iv = mainView.findViewById(R.id.imageView_guide_2);
        return mainView;
    }


    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The slide runs along x only, from an offset equal to the image's height back to 0. For
        // example, a height of 150 px starts the image 150 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(iv.getHeight(), 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // Fill after keeps the end position, and fill before applies the start offset before the
        // slide starts.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // A negative start makes the slide come from the left, for example from -150 px to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(-iv.getHeight(), 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

}
