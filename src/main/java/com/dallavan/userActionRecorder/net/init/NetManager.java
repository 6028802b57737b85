/*
 * Builds one Retrofit instance per NetManager from NetInit's base URL, with an OkHttp client whose
 * connect, read and write timeouts all use NetConfig.TIME_OUT seconds. The create method then
 * returns service proxies bound to that instance.
 */
package com.dallavan.userActionRecorder.net.init;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：按 NetInit 的服务地址创建接口实例（JSON 用 Gson，返回 RxJava2 Observable）
 */
public class NetManager {
    private Context context;
    private Retrofit retrofit;

    public NetManager(Context context) {
        // Keeps the application context, so the manager never holds on to an activity that was
        // passed in.
        this.context = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetConfig.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(NetConfig.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(NetConfig.TIME_OUT, TimeUnit.SECONDS)
                .build();
        // NetInit's base URL is read only here. Changing it later does not affect this instance.
        // Retrofit's builder rejects a null base URL, and it rejects an HTTP URL whose path does
        // not end in "/", so setBaseUrl must run first with a valid value.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetInit.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
