/*
 * Holds one lazily created Retrofit setup for the network package. It has a 10-second connect,
 * write and read timeout, no retry on connection failure, a FastJson converter, and a base URL
 * taken from VideoConfig. NetworkTask calls getInstance, then createBaseApi, then post to obtain
 * each Call.
 */
package com.dallavan.video_base.network;

import android.support.v4.util.ArrayMap;

import com.dallavan.video_base.VideoConfig;
import com.dallavan.video_base.network.json.FastJsonConverterFactory;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

class RetrofitClient {

    /**
     * Static, yet assigned in the instance constructor, so it is set when the singleton is first
     * created.
     */
    private static Retrofit mRetrofit;
    private BaseApiService mBaseApiService;

    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient();
    }

    static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs once, on the first getInstance, because the holder class is loaded lazily. The base URL
     * is read from VideoConfig only at that moment.
     */
    private RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.retryOnConnectionFailure(false);//关闭连接失败重连
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(VideoConfig.getInstance().getVideoHttpUrl())
                .build();
    }

    /**
     * Must be called before post, because post uses mBaseApiService, which stays null until this
     * runs. Later calls reuse the cached service.
     */
    RetrofitClient createBaseApi() {
        if (mBaseApiService == null) {
            mBaseApiService = create(BaseApiService.class);
        }
        return this;
    }

    private <T> T create(Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return mRetrofit.create(service);
    }

    Call<String> post(String url, ArrayMap<String, String> headerMap, TreeMap<String, String> params) {
        return mBaseApiService.post(url, headerMap, params);
    }
}
