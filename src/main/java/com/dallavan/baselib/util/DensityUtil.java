/*
 * Converts between dp and pixels using the display density and reports the screen size in pixels.
 * When the context is null, metrics falls back to the system resources, so these helpers still
 * work before AppContext has a context.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dallavan.baselib.base.AppContext;

/**
 * 尺寸换算: dp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, then 5.0, giving 5 px.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    /**
     * With the application's context (or the system's density before it is set).
     */
    public static int dip2px(float dpValue) {
        return dip2px(AppContext.getContext(), dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        // For example, 5 px at density 1.5 is 3.33, then 3.83, giving 3 dp.
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth() {
        // These are the display's current pixel dimensions, so width and height swap when the
        // orientation changes.
        return metrics(AppContext.getContext()).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(AppContext.getContext()).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
