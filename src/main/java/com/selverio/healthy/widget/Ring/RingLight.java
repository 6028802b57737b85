/*
 * Overrides only getDefaultColor, returning a fixed colour to RingBaseView; the constructors
 * forward their arguments unchanged, so drawing and progress handling are the superclass's.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The light ring of the step and measure result pages.
 */
public class RingLight extends RingBaseView {

    public RingLight(Context context) {
        super(context);
    }

    public RingLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultColor() {
        // A "#RRGGBB" string, so Color.parseColor returns it with full opacity each time it is
        // asked.
        return Color.parseColor("#30CF64");
    }
}
