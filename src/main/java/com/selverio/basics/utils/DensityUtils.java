/*
 * Converts between dp and px using the display density, reads the screen's size, builds rounded
 * colour backgrounds, and Base64-encodes bytes on a single line.
 */
package com.selverio.basics.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.View;

/**
 * Sizes in dp and px, the screen's width, round backgrounds.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28
        // px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding: 28 px at density 2.75 is about 10.18, giving 10 dp.
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A bar height for a percentage: 100 % is 100 dp. */
    public static int percentToPx(Context context, float percent) {
        // Negative percentages are clamped to 0; 60 % gives the px of 60 dp.
        return dip2px(context, Math.max(0f, percent));
    }

    /** Gives the view a rounded background of the colour resource, radius in dp. */
    public static void setRoundBackground(View view, int colorRes, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        // colorRes is a colour resource id, not a colour value.
        drawable.setColor(view.getContext().getResources().getColor(colorRes));
        // The radius is converted to px because GradientDrawable takes pixels.
        drawable.setCornerRadius(dip2px(view.getContext(), radiusDp));
        view.setBackground(drawable);
    }

    /** The bytes in Base64 (no line breaks), as sent to the measuring devices. */
    public static byte[] encode(byte[] data) {
        // NO_WRAP keeps the output free of line breaks.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
