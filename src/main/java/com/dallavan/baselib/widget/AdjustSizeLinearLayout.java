/*
 * Adds no measuring or layout of its own: it only forwards the three standard constructors to
 * LinearLayout, so any relayout when the window shrinks comes from LinearLayout itself.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局用的LinearLayout：软键盘弹出、窗口变矮时随之重新排版（登录、注册页的表单）；窗口随键盘缩放时由LinearLayout自身重新排版
 */
public class AdjustSizeLinearLayout extends LinearLayout {

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
