/*
 * Wraps one private SharedPreferences file in static get and set helpers. setObject picks the
 * typed put from the value's runtime type, and getObject picks the typed get from the default's
 * type. A value should therefore be read back with a default of the same type it was stored with.
 */
package com.ralvomex.xlibs.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across runs (shared preferences "session_data"): Boolean, Integer, Long,
 * Float and String. getObject returns the stored value, or the default when none is stored; the
 * default's type decides how the value is read.
 */
public class SessionData {
    private static final String NAME = "session_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value deletes the key, so a later getObject returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; for example, a Double 2.5 comes back
            // as the String "2.5".
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        editor.apply();
    }

    public static Object getObject(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        // Checking contains first means a missing key returns defaultValue unchanged, including
        // null.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // For a String or null default, the stored object is returned with the type it was saved
        // as; an Integer saved earlier comes back as an Integer.
        return prefs.getAll().get(key);
    }
}
