/*
 * Reads the screen width in pixels through the activity's window manager and its default display.
 * The activity passed in must be non-null.
 */
package com.selsalor.excalibur.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class LSeaWindowsUtils {

    /** 屏幕宽度(px) */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
