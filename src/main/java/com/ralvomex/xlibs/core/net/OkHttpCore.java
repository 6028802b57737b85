/*
 * Lazily creates one shared OkHttpClient with a 15-second connect timeout and a 20-second read
 * timeout. The method is synchronized, so threads racing on the first call still get the same
 * client.
 */
package com.ralvomex.xlibs.core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the mall.
 */
public class OkHttpCore {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getInstance() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
