/*
 * Tells whether the running Android release reaches a given API level and recognises two vendor
 * builds from the Build strings. It also sets the status bar colour and the tone of its icons
 * where the release supports it; on older releases these calls change nothing.
 */
package com.ralvomex.xlibs.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android version checks and status bar colouring.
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

    /** A Xiaomi phone (MIUI). */
    public static boolean isXiaomiMIUIOS() {
        // Compares the manufacturer string with the constant, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A Meizu phone (Flyme). */
    public static boolean isMeizuFlymeOS() {
        // Looks for the lower-case marker in the display build string, in any case; an empty
        // string never matches.
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Colours the status bar with the colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Resolves the colour resource through ContextCompat, which also works below API 23.
        setStatusBarColorData(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** Colours the status bar with the colour value (0: transparent). */
    public static void setStatusBarColorData(Activity activity, int color) {
        if (isLolinpop()) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and drawing of system bar backgrounds enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Dark status bar icons (targetLight true: the bar is light) where the system allows it.
     * Returns whether the mode was set.
     */
    public static boolean setStatusBarDarkMode(boolean targetLight, Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so earlier releases return
        // false and change nothing.
        if (!isMarshmallow()) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and sets or clears only the light-status bit, keeping the other
        // system UI flags as they were.
        int flags = decor.getSystemUiVisibility();
        if (targetLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
