/*
 * Gives RingBaseView its own fixed colour through getDefaultColor; the three constructors just
 * hand their arguments to RingBaseView, which does the rest.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The heart rate ring of the heart rate measure page.
 */
public class RingHeart extends RingBaseView {

    public RingHeart(Context context) {
        super(context);
    }

    public RingHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingHeart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultColor() {
        // Parsed from a six-digit hex string on every call, so the alpha is always full.
        return Color.parseColor("#FF5A5A");
    }
}
