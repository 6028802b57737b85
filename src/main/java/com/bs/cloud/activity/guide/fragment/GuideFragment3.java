/*
 * Shows the third guide page, whose image slides in horizontally only when the host calls
 * startAnimation or stopAnimation. Both methods depend on iv from onCreateView, so they are valid
 * only once the view has been created. Each call builds its own local AnimationSet lasting 1000
 * ms.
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

public class GuideFragment3 extends BaseFragment {
    View mainView;
    ImageView iv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mainView = inflater.inflate(R.layout.fragment_guide_3, container,false);
        // This keeps the image that both animation methods move.
        iv = mainView.findViewById(R.id.imageView_guide_3);
        return mainView;
    }


    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The arguments are fromX, toX, fromY and toY, so motion is horizontal only. For example,
        // an image height of 180 px starts it 180 px to the right and slides it to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(iv.getHeight(), 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // These flags keep the final position after the slide and apply the starting offset before
        // it begins.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // With the negated height it enters from the left instead, for example from -180 px to 0.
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
