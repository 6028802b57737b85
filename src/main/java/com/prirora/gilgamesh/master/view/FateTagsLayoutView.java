/*
 * Another pass-through subclass: all wrapping comes from LinearLineWrapLayout by way of
 * FateLinearLineWrapLayout, and the constructors only forward.
 */
package com.prirora.gilgamesh.master.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局：标签依次排列，放不下换行
 */
public class FateTagsLayoutView extends FateLinearLineWrapLayout {

    public FateTagsLayoutView(Context context) {
        super(context);
    }

    public FateTagsLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FateTagsLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
