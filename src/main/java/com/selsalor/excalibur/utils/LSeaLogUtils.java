/*
 * All output goes under one tag. String.valueOf lets a null message be logged as the text "null"
 * instead of failing.
 */
package com.selsalor.excalibur.utils;

import android.util.Log;

/**
 * 日志，isDebug 为 false 时不输出
 */
public class LSeaLogUtils {

    public static boolean isDebug = true;
    private static final String TAG = "LSea";

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
