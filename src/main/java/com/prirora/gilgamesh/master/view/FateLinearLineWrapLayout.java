/*
 * Subclass of baselib's LinearLineWrapLayout with no behaviour of its own; the three constructors
 * forward to the matching super constructors, the attribute-taking ones being what XML inflation
 * calls.
 */
package com.prirora.gilgamesh.master.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * 子控件从左到右排列，一行放不下时换行（与 baselib 的 LinearLineWrapLayout 相同）
 */
public class FateLinearLineWrapLayout extends LinearLineWrapLayout {

    public FateLinearLineWrapLayout(Context context) {
        super(context);
    }

    public FateLinearLineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FateLinearLineWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
