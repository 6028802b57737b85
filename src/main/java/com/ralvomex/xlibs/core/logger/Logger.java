/*
 * Sends JSON text to logcat at debug level under one tag. The text is pretty-printed with
 * two-space indentation when it parses as an object or an array.
 */
package com.ralvomex.xlibs.core.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log output of the mall: json prints a JSON text indented.
 */
public class Logger {
    private static final String TAG = "MallLogger";

    public static void json(String json) {
        if (json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (Exception ignored) {
        }
        // Text that fails to parse, or starts with neither a brace nor a bracket, is logged
        // trimmed but unformatted.
        Log.d(TAG, text);
    }
}
