package com.dallavan.baselib.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The app's HTTP client: sends the requests that NetClient builds to the given URL (absolute, or
 * relative to AppContext's base URL) and gives the raw answer text. An HTTP error status is also
 * broadcast to AppContext's header action (extra "code"), so the pages can react to it.
 */
public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    private final HttpSupport support = new HttpSupport(true);

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    /**
     * POST of body as JSON.
     */
    public Flowable<String> post2(String url, Map<String, String> heads, Object body) {
        return support.service().post(url, HttpSupport.headers(heads), HttpSupport.jsonBody(body));
    }

    public Flowable<String> get2(String url, Map<String, String> heads) {
        return support.service().get(url, HttpSupport.headers(heads));
    }

    /**
     * Multipart POST of one file, under the form field fileDesc.
     */
    public Flowable<String> postHeader2(String url, String imgPath, String fileDesc, Map<String, String> heads) {
        return support.service().upload(url, HttpSupport.headers(heads),
                HttpSupport.parts(null, Collections.singletonList(imgPath), fileDesc));
    }

    /**
     * Multipart POST of the text fields in bodys and each file in paths (form field "file").
     */
    public Flowable<String> postFiles(String url, Map<String, String> bodys, List<String> paths,
                                      Map<String, String> heads) {
        return support.service().upload(url, HttpSupport.headers(heads), HttpSupport.parts(bodys, paths, "file"));
    }
}
