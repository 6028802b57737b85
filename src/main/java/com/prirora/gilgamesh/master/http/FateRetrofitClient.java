/*
 * Turns relative GET and POST calls into RxJava Flowables of the raw response string, using one
 * Retrofit service on an OkHttp client (15 s connect, 30 s read) rooted at
 * FateConfiguration.getBaseUrl(). getInstance rebuilds that service whenever the configured base
 * URL has changed, so callers should fetch the instance per request instead of keeping it.
 */
package com.prirora.gilgamesh.master.http;

import com.alibaba.fastjson.JSON;
import com.prirora.gilgamesh.master.FateConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 请求 FateConfiguration.getBaseUrl() 下的接口，应答以字符串原样返回
 */
public class FateRetrofitClient {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    interface Api {
        @GET
        Flowable<String> get(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Flowable<String> post(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody body);
    }

    private static FateRetrofitClient instance;

    private final String baseUrl;
    private final Api api;

    private FateRetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit resolves relative paths only under a base URL ending in "/", so one is added
        // when missing; the scalars converter keeps each body a plain String.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * 主机地址改变后重新创建
     */
    public static synchronized FateRetrofitClient getInstance() {
        String baseUrl = FateConfiguration.getBaseUrl();
        // An instance kept from before a URL change still points at the old host; only a new
        // getInstance call picks up the change.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new FateRetrofitClient(baseUrl);
        }
        return instance;
    }

    public Flowable<String> get(String url, Map<String, String> params) {
        // A null map becomes an empty one, so no query parameters are added.
        return api.get(url, params == null ? new HashMap<String, String>() : params);
    }

    /**
     * data 以 JSON 报文发送
     */
    public Flowable<String> post(String url, Map<String, String> params, Object data) {
        // A String goes out unchanged and must already be JSON text, null becomes "{}", and
        // anything else is serialised by fastjson.
        String json = data == null ? "{}" : (data instanceof String ? (String) data : JSON.toJSONString(data));
        return api.post(url, params == null ? new HashMap<String, String>() : params, RequestBody.create(JSON_TYPE, json));
    }
}
