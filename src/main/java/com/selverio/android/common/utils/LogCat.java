/*
 * Wraps android.util.Log behind one static debug switch shared by all callers. The switch starts
 * false, so until setDebug(true) is called only the e methods reach the log. The one-argument
 * forms use DEFAULT_TAG.
 */
package com.selverio.android.common.utils;

import android.util.Log;

/**
 * The module's log: debug, info and warning lines are written only in debug mode (see
 * {@link #setDebug}); errors always.
 */
public class LogCat {

    private static final String DEFAULT_TAG = "jkjc";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Errors ignore the debug switch.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
