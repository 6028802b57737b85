/*
 * Occupies a strip whose height is whatever ViewUtil.getStateBarHeight returns, regardless of the
 * height the layout asks for.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvomex.xlibs.utils.ViewUtil;

/**
 * A strip as tall as the system status bar, for pages drawn under it.
 */
public class StateBarView extends View {

    public StateBarView(Context context) {
        super(context);
    }

    public StateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by an EXACTLY spec, so layout_height is ignored; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewUtil.getStateBarHeight(getContext()),
                MeasureSpec.EXACTLY));
    }
}
