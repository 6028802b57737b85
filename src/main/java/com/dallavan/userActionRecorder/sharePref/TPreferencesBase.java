/*
 * Opens the app's shared preferences file, named SHARED_NAME, in private mode once per instance
 * and reads string values from it.
 */
package com.dallavan.userActionRecorder.sharePref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：读应用的公共配置（登录后的 accessToken 等）
 */
public class TPreferencesBase {
    /**
     * 应用公共配置的文件名，与写入 accessToken 的 baselib TPreferences 相同
     */
    public static final String SHARED_NAME = "dallavan_preferences";

    private SharedPreferences preferences;

    public TPreferencesBase(Context context) {
        preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时为""
     */
    public String getStringData(String key) {
        // Because the default is the empty string, a missing key and a stored empty string look
        // the same to callers.
        return preferences.getString(key, "");
    }
}
