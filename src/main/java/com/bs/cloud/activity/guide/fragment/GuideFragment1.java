/*
 * Shows the first guide page and slides its image in horizontally. onCreateView inflates the
 * layout, keeps the image in a field and starts the slide right away. The host can call
 * startAnimation or stopAnimation later to replay it, and each call replaces the stored
 * AnimationSet.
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

public class GuideFragment1 extends BaseFragment {
    View mainView;
    ImageView iv;
    AnimationSet animationSet;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mainView = inflater.inflate(R.layout.fragment_guide_1, container,false);
        iv = (ImageView)mainView.findViewById(R.id.imageView_guide_1);
        // The animation is started before the fragment's view is returned, so it begins as soon as
        // the page is created.
        startAnimation();
        return mainView;
    }

    @Override
    public void startAnimation() {
        animationSet = new AnimationSet(true);
        // The arguments are fromX, toX, fromY and toY, so the image moves only along x. For
        // example, with a height of 200 px it starts 200 px to the right of its place and ends at
        // offset 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(iv.getHeight(), 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // The fill flags hold the end position after the slide and show the start offset before it
        // begins.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        iv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        animationSet = new AnimationSet(true);
        // The negated height makes the image enter from the left, for example from -200 px to 0.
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
