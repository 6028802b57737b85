/*
 * Static helpers that compare Build.VERSION.SDK_INT with platform version codes, plus a status bar
 * toggle that uses the Android 6 check to guard a flag that exists only from that level.
 */
package com.selverio.healthy.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Platform version checks and the status bar mode.
 */
public class ApiUtils {

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLolinpop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Dark status bar icons (for a light status bar) when dark is true; from Android 6.
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so an older platform, a null
        // activity or a missing window leaves the status bar unchanged.
        if (!isMarshmallow() || activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the flags already set and flips only the light status bar bit, so every
        // other system UI flag on the decor view is kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
