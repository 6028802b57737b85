/*
 * Badge that shows a count as text and hides itself with GONE when the count is 0 or less.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标：数为0（或更小）时隐藏，超过99显示“99+”
 */
public class CountView extends TextView {

    private static final int MAX_SHOWN = 99;

    private int count;

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        // The raw count is kept, so after setCount(150) the view shows "99+" while getCount
        // returns 150.
        this.count = count;
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }

    public int getCount() {
        return count;
    }
}
