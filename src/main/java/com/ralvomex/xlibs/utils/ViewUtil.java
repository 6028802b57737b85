/*
 * Reads the screen and status bar sizes from resources, converts dp to pixels, and puts a drawable
 * above a TextView's text.
 */
package com.ralvomex.xlibs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Screen sizes and small view helpers.
 */
public class ViewUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Height of the system status bar, 0 when the system names none. */
    public static int getStateBarHeight(Context context) {
        // Looks up the platform dimension by name; getIdentifier returns 0 when there is none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 is 15, and
        // 3 dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Puts the drawable above the text of the view, at its own size. */
    public static void setDrawableToTextTop(Context context, int resId, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, hence the sizing; a missing
            // drawable clears the top slot.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
