/*
 * A plain FrameLayout whose getTagView returns its first child, or null when it has no children
 * yet, so callers must check for null.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标签：包着一个文字控件（布局里的第一个子控件）
 */
public class TagView extends FrameLayout {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getTagView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
