/*
 * Thin switch over android.util.Log: every level checks one shared static flag, which is on by
 * default, and the one-argument forms use the fixed tag. String.valueOf turns a null message into
 * the text "null".
 */
package com.ralvomex.xlibs.utils;

import android.util.Log;

/**
 * Log output that can be switched off; the tag defaults to "LogCat".
 */
public class LogCat {
    private static final String TAG = "LogCat";
    /**
     * Shared by the whole process, so setDebug(false) silences every later call from any class.
     */
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) Log.e(tag, String.valueOf(msg), tr);
    }
}
