/*
 * Subclasses the support library's NestedScrollView and adds nothing. Each constructor forwards
 * its arguments to the matching super constructor, so the view scrolls and nests exactly as
 * NestedScrollView does and can be inflated on all three paths.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scroll view of the mall's long pages.
 */
public class MallNestedScrollView extends NestedScrollView {

    public MallNestedScrollView(Context context) {
        super(context);
    }

    public MallNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
