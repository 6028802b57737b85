package com.dallavan.baselib.http;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.log.SelfLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * What both Retrofit clients share: the service made for AppContext's base URL (made again when
 * that URL changes), headers without null values, JSON and multipart bodies.
 */
final class HttpSupport {

    static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    static final int TIMEOUT_SECONDS = 30;

    private final boolean reportHeaders;
    private String baseUrl;
    private ApiService service;

    /**
     * @param reportHeaders whether a response with an HTTP error status is broadcast to
     *                      AppContext's header action, with the status as the "code" extra
     */
    HttpSupport(boolean reportHeaders) {
        this.reportHeaders = reportHeaders;
    }

    synchronized ApiService service() {
        String url = AppContext.getHttpUrl();
        if (url == null || url.length() == 0) {
            throw new IllegalStateException("AppContext has no http url");
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (service == null || !url.equals(baseUrl)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor());
            if (reportHeaders) {
                builder.addInterceptor(new HeaderInterceptor());
            }
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(builder.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return service;
    }

    static Map<String, String> headers(Map<String, String> heads) {
        Map<String, String> out = new LinkedHashMap<>();
        if (heads != null) {
            for (Map.Entry<String, String> e : heads.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    /**
     * The body as the JSON text that NetClient signs.
     */
    static RequestBody jsonBody(Object body) {
        return RequestBody.create(JSON_TYPE, body == null ? "" : JSON.toJSONString(body));
    }

    static MultipartBody.Part filePart(String name, String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(FILE_TYPE, file));
    }

    static List<MultipartBody.Part> parts(Map<String, String> fields, List<String> paths, String fileName) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    parts.add(MultipartBody.Part.createFormData(e.getKey(), e.getValue()));
                }
            }
        }
        if (paths != null) {
            for (String path : paths) {
                if (path != null) {
                    parts.add(filePart(fileName, path));
                }
            }
        }
        return parts;
    }

    /**
     * Appends each request's URL and headers to the developer log.
     */
    static final class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            SelfLogger.OUT_LOG += "<font color='blue'>--> Request :</font><p>" + request.method() + " "
                    + request.url() + "<p>" + request.headers().toString().replace("\n", "<br>") + "<p>";
            return chain.proceed(request);
        }
    }

    /**
     * Tells the app (by broadcast) when the server answered with an HTTP error status.
     */
    static final class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (!response.isSuccessful()) {
                Context context = AppContext.getContext();
                String action = AppContext.getHttpHeaderAction();
                if (context != null && action != null) {
                    Intent intent = new Intent(action);
                    intent.putExtra("code", String.valueOf(response.code()));
                    context.sendBroadcast(intent);
                }
            }
            return response;
        }
    }
}
