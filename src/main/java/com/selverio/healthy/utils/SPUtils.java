/*
 * Static helpers that store and read values in several private SharedPreferences files, one per
 * kind of data: general settings, per-day step data, last values, feature switches and the last
 * commit time. Each getter opens the file and returns a fixed default when the key is missing: ""
 * for strings, false for general booleans, true for feature switches and 0 for ints. Most setters
 * write with apply, which returns at once and persists later; the feature-switch and int setters
 * use commit, which writes synchronously and returns whether it succeeded.
 */
package com.selverio.healthy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {
    private static final String STANDARD = "standard";
    private static final String LAST_VALUE = "last_value";
    private static final String STEP_COUNT = "step_count";
    private static final String DEVICE_TYPE = "device_type";

    /**
     * Strings, booleans and the int from setDeviceType share this "standard" file, so a key must
     * keep one type; reading it with another getter throws ClassCastException.
     */
    public static void setStandardValue(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        spf.edit().putString(key, value).apply();
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        spf.edit().putBoolean(key, value).apply();
    }

    public static void setDayDate(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(STEP_COUNT, Context.MODE_PRIVATE);
        spf.edit().putString(key, value).apply();
    }

    public static String getDayDate(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(STEP_COUNT, Context.MODE_PRIVATE);
        return spf.getString(key, "");
    }

    /**
     * Keys are overwritten with "" rather than removed, so they remain in the file; getDayDate
     * returns "" for them as for absent keys. Each key gets its own edit and apply.
     */
    public static void clearAllStepDate(Context context) {
        SharedPreferences spf = context.getSharedPreferences(STEP_COUNT, Context.MODE_PRIVATE);
        Map<String, ?> map = spf.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            setDayDate(context, entry.getKey(), "");
        }
    }

    public static String getStandardValue(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        return spf.getString(key, "");
    }

    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        return spf.getBoolean(key, false);
    }

    public static void setLastValue(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(LAST_VALUE, Context.MODE_PRIVATE);
        spf.edit().putString(key, value).apply();
    }

    public static String getLastValue(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(LAST_VALUE, Context.MODE_PRIVATE);
        return spf.getString(key, "");
    }

    //function_enabled
    public static boolean setFunctionEnabled(Context context, String key, boolean value) {
        SharedPreferences spf = context.getSharedPreferences("function_enabled", Context.MODE_PRIVATE);
        return spf.edit().putBoolean(key, value).commit();
    }

    /**
     * An unset switch counts as enabled, so a feature is off only after setFunctionEnabled stores
     * false.
     */
    public static boolean isFunctionEnabled(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences("function_enabled", Context.MODE_PRIVATE);
        return spf.getBoolean(key, true);
    }

    //--------------上次提交时间-----------------
    public static void setLastCommit(Context context, String time) {
        SharedPreferences spf = context.getSharedPreferences("lastCommit", Context.MODE_PRIVATE);
        spf.edit().putString("lasttime", time).apply();
    }

    public static String getLastCommit(Context context) {
        SharedPreferences spf = context.getSharedPreferences("lastCommit", Context.MODE_PRIVATE);
        return spf.getString("lasttime", "");
    }


    public static boolean setDeviceType(Context context, String key, int value) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        return spf.edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when no type was stored for the key.
     */
    public static int getDeviceType(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
        return spf.getInt(key, 0);
    }

}
