package com.dallavan.baselib.http;

import java.util.Map;

import io.reactivex.Flowable;

/**
 * A second client on the same base URL for requests whose failures must not reach the pages as
 * header events (no broadcast of HTTP error statuses); otherwise like RetrofitClient.
 */
public class RetrofitClient2 {

    private static final RetrofitClient2 INSTANCE = new RetrofitClient2();

    private final HttpSupport support = new HttpSupport(false);

    private RetrofitClient2() {
    }

    public static RetrofitClient2 getInstance() {
        return INSTANCE;
    }

    public Flowable<String> get2(String url, Map<String, String> heads) {
        return support.service().get(url, HttpSupport.headers(heads));
    }

    public Flowable<String> post2(String url, Map<String, String> heads, Object body) {
        return support.service().post(url, HttpSupport.headers(heads), HttpSupport.jsonBody(body));
    }
}
