// Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer), not served here: it
// notes that the app started the map SDK; nothing is fetched or checked with a Baidu server.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
