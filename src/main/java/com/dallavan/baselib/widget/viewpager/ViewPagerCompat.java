/*
 * ViewPager asks canScroll before taking a horizontal drag. This override answers for a nested
 * ViewPager by its own scroll range, so the inner pager consumes the drag until it reaches its
 * edge.
 */
package com.dallavan.baselib.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页内还有可横滑的ViewPager时，先让里面的滑动
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            // dx is the finger movement, and content scrolls the opposite way. Example: a +30px
            // drag to the right asks whether the inner pager can still move toward earlier pages.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
