/*
 * Supplies RingBaseView with a fixed progress colour by overriding getDefaultColor; the
 * constructors only pass their arguments on to RingBaseView, so every other ring behaviour comes
 * from that superclass.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A ring whose progress colour the page sets (the record pages' counts).
 */
public class RingColor extends RingBaseView {

    public RingColor(Context context) {
        super(context);
    }

    public RingColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultColor() {
        // Color.parseColor reads the "#RRGGBB" string on each call and gives a fully opaque
        // colour.
        return Color.parseColor("#54AEF2");
    }
}
