package com.bs.cloud.network;

import com.bs.cloud.Constants;
import com.bs.cloud.network.json.FastJsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lazily creates the one Retrofit setup shared by all requests and hands out proxies for service
 * interfaces. Return types become RxJava 2 Observables, and bodies are converted with fastjson.
 */
class ServiceManager {

    private static final Object LOCK = new Object();

    private static ServiceManager INSTANCE;

    private Retrofit mRetrofit;

    private String pwd = "123456";

    private ServiceManager() {
        // Connect, write and read timeouts are each 15 seconds, and failed connections are retried
        // by OkHttp.
        OkHttpClient basicClient = new OkHttpClient();
        OkHttpClient.Builder builder = basicClient.newBuilder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.HttpApiUrl)
                .client(builder.build())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static ServiceManager getInstance() {
        // Locking on LOCK ensures that concurrent first calls, such as from post's background
        // thread, build only one instance.
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new ServiceManager();
            }
            return INSTANCE;
        }
    }

    <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

}
