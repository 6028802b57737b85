/*
 * Shows the last guide page, whose spaced-letter text view acts as the button that leaves the
 * guide. onCreateView inflates the layout, sets the spacing and text, and wires the click. The
 * host calls startAnimation or stopAnimation to slide the text in from the right or the left. Both
 * methods need ctv from onCreateView.
 */
package com.bs.cloud.activity.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.bs.cloud.R;
import com.bs.cloud.activity.guide.NewGuideActivity;
import com.bs.cloud.customview.ChangeTextViewSpace;

public class GuideFragment4 extends BaseFragment {
    View mainView;
    ChangeTextViewSpace ctv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mainView = inflater.inflate(R.layout.fragment_guide_4, container,false);
        ctv = (ChangeTextViewSpace)mainView.findViewById(R.id.textView4);
        // The spacing is set before the text so the label is laid out with it.
        ctv.setSpacing(15);
        ctv.setText("立即体验");
        initListener();
        return mainView;
    }

    /**
     * The click casts the host activity to NewGuideActivity and calls its goIn. Hosting this
     * fragment in any other activity throws a ClassCastException when the text is tapped.
     */
    private void initListener() {
        ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewGuideActivity)getActivity()).goIn();
            }
        });
    }


    @Override
    public void startAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The slide starts at twice the view's width and moves along x only. For example, a 150 px
        // wide label starts 300 px to the right and ends at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(ctv.getWidth()*2, 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // Fill after keeps the end position, and fill before holds the start offset until the
        // slide begins.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        ctv.startAnimation(animationSet);
    }

    @Override
    public void stopAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // The negated double width makes the label enter from the left, for example from -300 px
        // to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(-ctv.getWidth()*2, 0, 0, 0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(1);
        ctv.startAnimation(animationSet);
    }

}
