/*
 * A GridView that measures itself tall enough for all its rows, so inside a scrolling parent it
 * shows every item instead of scrolling on its own.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的 GridView（放在滚动容器里用）
 */
public class MaxGridView extends GridView {

    public MaxGridView(Context context) {
        super(context);
    }

    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves beside its
        // mode bits. AT_MOST with that large bound lets the grid report the full height of every
        // row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
