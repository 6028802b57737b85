package com.selverio.basics.widget.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button in the theme's colour (from the layout's background and text colour).
 */
public class ThemeButton extends Button {

    public ThemeButton(Context context) {
        super(context);
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
