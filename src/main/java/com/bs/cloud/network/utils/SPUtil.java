/*
 * Lazily created singleton over one private SharedPreferences file. Every call looks the file up
 * through ContextUtil, so reads and writes only work after ContextUtil.init has run.
 */
package com.bs.cloud.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络模块的偏好设置（令牌 token、sn 等）
 */
public class SPUtil {

    private static final String FILE_NAME = "network_preferences";
    private static SPUtil instance;

    private SPUtil() {
    }

    /**
     * synchronized keeps two threads from each building an instance on first use.
     */
    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        Context context = ContextUtil.getContext();
        // A null Context means ContextUtil.init has not run yet; callers then get defaults instead
        // of an exception.
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存或上下文未初始化时为空串
     */
    public String getString(String key) {
        SharedPreferences sp = sp();
        return sp == null ? "" : sp.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply() writes to disk in the background and returns at once; when the Context is
            // missing the value is dropped without notice.
            sp.edit().putString(key, value).apply();
        }
    }
}
