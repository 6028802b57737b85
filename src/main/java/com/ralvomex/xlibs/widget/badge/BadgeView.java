/*
 * Styles a text view in code as a badge: centred white text on a red background with rounded ends.
 */
package com.ralvomex.xlibs.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A small red round count badge.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        // A radius of 100 px is more than half of any ordinary badge height, so the ends become
        // full semicircles.
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        // 4 dp of side padding, for example 8 px at density 2; there is no vertical padding.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }
}
