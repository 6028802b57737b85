/*
 * Subclasses the design library's TabLayout with no changes. The three constructors forward to the
 * matching super constructors, so XML inflation with or without a default style attribute works as
 * for TabLayout itself.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The mall's tab bar (the design library's TabLayout).
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
