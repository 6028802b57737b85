/*
 * Adds one page-change listener in the constructor that forwards pager scroll and selection to an
 * optional ChangeViewCallback. Direction is not read from the pager; it is derived by comparing
 * each offset with the one from the previous scroll event, kept in lastOffset. Until
 * setChangeViewCallback is called, offsets are still tracked but nothing is reported.
 */
package com.dallavan.baselib.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 会报告左右滑动进度的ViewPager：滑动中回调changeView（当前页index与滑向index+1的比例），
 * 停在某页时回调getCurrentPageIndex
 */
public class LRViewPager extends ViewPager {

    private ChangeViewCallback changeViewCallback;
    private float lastOffset;

    public LRViewPager(Context context) {
        this(context, null);
    }

    public LRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (changeViewCallback != null) {
                    // Example: offsets 0.20 then 0.35 give swipeLeft true and swipeRight false,
                    // while an unchanged offset gives both false.
                    boolean swipeLeft = positionOffset > lastOffset;
                    boolean swipeRight = positionOffset < lastOffset;
                    changeViewCallback.changeView(swipeLeft, swipeRight, position, positionOffset);
                }
                // Updated even without a callback, so the first reported comparison uses a real
                // previous value.
                lastOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                if (changeViewCallback != null) {
                    changeViewCallback.getCurrentPageIndex(position);
                }
            }
        });
    }

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    public interface ChangeViewCallback {
        /**
         * @param swipeLeft  手指向左滑（往后一页）
         * @param swipeRight 手指向右滑（往前一页）
         * @param index      左边那一页
         * @param percent    滑向index+1的比例，0到1
         */
        void changeView(boolean swipeLeft, boolean swipeRight, int index, float percent);

        /**
         * Called from onPageSelected with the page the pager settled on.
         */
        void getCurrentPageIndex(int index);
    }
}
