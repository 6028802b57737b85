/*
 * Holds process-wide static settings: the application context, its resources and a base URL. One
 * of the initialize methods must run before the getters return anything but null; the one-argument
 * form leaves baseUrl as it was.
 */
package com.prirora.gilgamesh.master;

import android.content.Context;
import android.content.res.Resources;

public class FateConfiguration {

    private static String baseUrl;

    public static String getBaseUrl() {
        return baseUrl;
    }

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context;
        appResources = appContext.getResources();
    }

    public static void initialize(Context context, String baseUrl) {
        initialize(context);
        FateConfiguration.baseUrl = baseUrl;
    }

    public static Context getContext() {
        return appContext;
    }

    private static Resources appResources;

    public static Resources getResources() {
        return appResources;
    }
}
