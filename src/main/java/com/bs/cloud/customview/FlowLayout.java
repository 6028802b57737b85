/*
 * Lays out children left to right and starts a new row when the next child no longer fits. All
 * measuring and placing is inherited from LinearLineWrapLayout; the constructors only pass their
 * arguments on.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行（与 baselib 的 LinearLineWrapLayout 相同）
 */
public class FlowLayout extends LinearLineWrapLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
