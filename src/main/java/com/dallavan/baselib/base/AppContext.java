package com.dallavan.baselib.base;

import android.content.Context;

/**
 * 全局上下文: holds the application context, the server's base URL and the broadcast action that
 * the HTTP layer sends when a response header needs the app's attention. The application sets them
 * once at start (initialize) and clears them when it terminates.
 */
public class AppContext {

    private static Context context;
    private static String httpUrl;
    private static String httpHeaderAction;

    private AppContext() {
    }

    public static void initialize(Context ctx, String url, String headerAction) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        httpUrl = url;
        httpHeaderAction = headerAction;
    }

    public static Context getContext() {
        return context;
    }

    public static String getHttpUrl() {
        return httpUrl;
    }

    public static void setHttpUrl(String url) {
        httpUrl = url;
    }

    public static String getHttpHeaderAction() {
        return httpHeaderAction;
    }

    public static void clear() {
        context = null;
        httpUrl = null;
        httpHeaderAction = null;
    }
}
