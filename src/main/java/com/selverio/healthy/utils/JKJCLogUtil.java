/*
 * Debug-logs through Log.d, printing a null message as "null".
 */
package com.selverio.healthy.utils;

import android.util.Log;

/**
 * Log of the health detection module.
 */
public class JKJCLogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
