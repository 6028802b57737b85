/*
 * Adds no behaviour of its own. Both constructors forward to LinearLineWrapLayout, so this type
 * only makes that layout usable under this package's name.
 */
package com.ralvomex.xlibs.widget.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit (the same
 * layout as baselib's LinearLineWrapLayout).
 */
public class FlowLayout extends LinearLineWrapLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
