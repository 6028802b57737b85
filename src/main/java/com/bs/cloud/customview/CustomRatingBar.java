/*
 * Shows a fixed star rating. The layout holds one small-style RatingBar, and setRating and
 * getRating pass straight through to it, so the rating can only change from code.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * 只读的星级评分：内含一个小号 RatingBar（ratingBarSrc），5 颗星，步长 0.5
 */
public class CustomRatingBar extends FrameLayout {

    public final RatingBar ratingBarSrc;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratingBarSrc = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBarSrc.setNumStars(5);
        ratingBarSrc.setStepSize(0.5f);
        // Indicator mode ignores touch input, so the rating changes only through setRating. Step
        // 0.5 over five stars gives half-star granularity.
        ratingBarSrc.setIsIndicator(true);
        addView(ratingBarSrc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(float rating) {
        ratingBarSrc.setRating(rating);
    }

    public float getRating() {
        return ratingBarSrc.getRating();
    }
}
