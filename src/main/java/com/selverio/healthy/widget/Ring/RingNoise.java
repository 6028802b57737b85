/*
 * Passes a fixed colour to RingBaseView through getDefaultColor; everything else, from
 * construction onwards, is forwarded unchanged to the superclass.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The noise level ring of the noise page.
 */
public class RingNoise extends RingBaseView {

    public RingNoise(Context context) {
        super(context);
    }

    public RingNoise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RingNoise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultColor() {
        // Parsed anew on every call from a six-digit hex string, giving an opaque colour.
        return Color.parseColor("#FF8F52");
    }
}
