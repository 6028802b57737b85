/*
 * Builds OkHttp requests from a tag, a path, headers and a JSON body, sends them asynchronously,
 * and turns each HTTP answer into a code and a ResponseData. Results reach the listener through a
 * main-thread Handler. The base url, debug switch, common headers and client are static, so every
 * requester shares them and they should be set before requests go out. A call runs request, then
 * OkHttp's callback and handleResponse with parseData on a worker thread, then deliver or
 * deliverNeedLogin posting to the main thread.
 */
package com.selverio.android.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selverio.android.common.utils.LogCat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the module's requests to its back end and hands each answer to a {@link DataLoadListener}
 * on the main thread.
 * <p>
 * A request is named by a {@link RequestTag} (its type code). The server answers a JSON object
 * {@code {"code": ..., "msg"/"message": ..., "body"/"data": ...}}; the code reaches the listener as
 * a string ("1" is success for this module's services). Failures get the codes the pages know:
 * "-400" no connection, "-3" a server error (HTTP 5xx or an answer that does not parse), "-2" a
 * refused request (other HTTP 4xx); HTTP 401 goes to {@link DataLoadListener#requestNeedLogin}.
 * Subclasses (the module's API classes) build the requests and turn the body into beans in
 * {@link #parseData(RequestTag, Object, ResponseData)}.
 */
public class NetworkRequester {

    private static final String TAG = "NetworkRequester";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static boolean debugEnabled;
    private static String baseUrl;
    /**
     * Guarded by its own lock, because setHeader may run while requests on other threads copy the
     * headers. Headers are sent in the order they were first added.
     */
    private static final Map<String, String> commonHeaders = new LinkedHashMap<>();
    /**
     * Created once with a 15 s connect timeout and a 30 s read timeout, and reused by every
     * requester.
     */
    private static OkHttpClient client;

    protected Context context;
    protected DataLoadListener listener;
    /**
     * Bound to the main looper, so answers reach the listener on the main thread whatever thread
     * sent the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NetworkRequester(Context context, DataLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Logs each request and answer when true. */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** The address that relative request paths are resolved against. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** A header sent with every request (a null value removes it). */
    public static void setHeader(String name, String value) {
        synchronized (commonHeaders) {
            if (value == null) {
                commonHeaders.remove(name);
            } else {
                commonHeaders.put(name, value);
            }
        }
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public Context getContext() {
        return context;
    }

    public DataLoadListener getListener() {
        return listener;
    }

    public void setListener(DataLoadListener listener) {
        this.listener = listener;
    }

    /** Resolves a path against the base url; absolute urls are kept. */
    protected String resolveUrl(String url) {
        if (url == null) {
            url = "";
        }
        // With no base url, every path is used as it is. The slash checks join with exactly one
        // slash: base "a/" with "/b", "a" with "b", and "a/" with "b" all give "a/b".
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        }
        return baseUrl + url;
    }

    /** Posts a JSON body (an object, array or string). */
    protected void post(RequestTag tag, String url, Object json) {
        // A null body is sent as an empty JSON object; any other object is sent as its toString
        // text.
        request(tag, "POST", url, null, json == null ? "{}" : json.toString());
    }

    protected void post(RequestTag tag, String url, Map<String, String> headers, Object json) {
        request(tag, "POST", url, headers, json == null ? "{}" : json.toString());
    }

    protected void get(RequestTag tag, String url) {
        request(tag, "GET", url, null, null);
    }

    /**
     * Sends one request. The listener's dataStartLoad runs first: when it answers true the request
     * is not sent.
     */
    protected void request(final RequestTag tag, String method, String url, Map<String, String> headers, String body) {
        final String fullUrl = resolveUrl(url);
        // The tag is filled before the listener sees it, so dataStartLoad and dataLoadDone can
        // read the final url and body.
        tag.setUrl(fullUrl);
        tag.setBody(body);
        if (listener != null && listener.dataStartLoad(this, tag)) {
            return;
        }
        Request.Builder builder;
        try {
            // OkHttp throws IllegalArgumentException for a url it cannot take, such as a relative
            // path with no base url. That case is reported as "-2" and nothing is sent.
            builder = new Request.Builder().url(fullUrl);
        } catch (IllegalArgumentException e) {
            LogCat.e(TAG, "bad url " + fullUrl, e);
            ResponseData data = new ResponseData();
            data.setMessage(e.getMessage());
            deliver(tag, "-2", data);
            return;
        }
        // Common headers go first. Because header() replaces an earlier value of the same name, a
        // per-call header overrides a common one.
        synchronized (commonHeaders) {
            for (Map.Entry<String, String> h : commonHeaders.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
        }
        // GET carries no body; every other method sends the body, or an empty one, as UTF-8 JSON.
        if ("GET".equals(method)) {
            builder.get();
        } else {
            builder.method(method, RequestBody.create(JSON, body == null ? "" : body));
        }
        if (debugEnabled) {
            LogCat.i(TAG, method + " " + fullUrl + " " + (body == null ? "" : body));
        }
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread.
        getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogCat.e(TAG, "request failed " + fullUrl, e);
                ResponseData data = new ResponseData();
                data.setMessage(e.getMessage());
                deliver(tag, "-400", data);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // The body is read in full and the response is closed in every case. A read
                    // failure is treated like a network failure and reported as "-400".
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (debugEnabled) {
                    LogCat.i(TAG, response.code() + " " + fullUrl + " " + text);
                }
                // Parsing therefore also runs on the worker thread, so a subclass's parseData must
                // not touch views.
                handleResponse(tag, response.code(), text);
            }
        });
    }

    /** Turns an HTTP answer into a code and a ResponseData. Runs on the calling thread. */
    protected void handleResponse(RequestTag tag, int httpCode, String text) {
        ResponseData data = new ResponseData();
        // A 401 goes only to requestNeedLogin; dataLoadDone is not called for it.
        if (httpCode == 401) {
            data.setCode("401");
            data.setMessage(text);
            deliverNeedLogin(tag, "401");
            return;
        }
        if (httpCode >= 500) {
            data.setMessage(text);
            deliver(tag, "-3", data);
            return;
        }
        // Covers 400 to 499 other than 401. Lower codes, including 3xx, go on to be parsed.
        if (httpCode >= 400) {
            data.setMessage(text);
            deliver(tag, "-2", data);
            return;
        }
        String code;
        try {
            // nextValue reads the first JSON value, and an empty text throws, which ends as "-3".
            // A top-level array, string or number becomes the body itself, with code "1".
            Object parsed = new JSONTokener(text).nextValue();
            Object body = parsed;
            code = "1";
            if (parsed instanceof JSONObject) {
                JSONObject json = (JSONObject) parsed;
                // optString turns a numeric code into text, so {"code":1,"msg":"ok","data":[...]}
                // gives code "1", message "ok" and the array as the body. An object without a code
                // counts as success.
                if (json.has("code")) {
                    code = json.optString("code");
                }
                String message = json.has("msg") ? json.optString("msg") : json.optString("message", null);
                data.setMessage(message);
                // "body" wins over "data"; an object with neither has no body.
                if (json.has("body")) {
                    body = json.opt("body");
                } else if (json.has("data")) {
                    body = json.opt("data");
                } else {
                    body = null;
                }
            }
            // A JSON null body reaches parseData as a Java null.
            if (body == JSONObject.NULL) {
                body = null;
            }
            data.setCode(code);
            data.setData(parseData(tag, body, data));
        } catch (Exception e) {
            // Any exception from parsing or from a subclass's parseData lands here, so a broken
            // answer is still delivered, as "-3" with a fixed message.
            LogCat.e(TAG, "bad answer for " + tag, e);
            data.setMessage("\u6570\u636e\u89e3\u6790\u9519\u8bef");
            code = "-3";
        }
        deliver(tag, code, data);
    }

    /**
     * Makes the data handed to the listener from the answer's body (a JSONObject, JSONArray, String,
     * number or null). The default keeps the body as it is.
     */
    protected Object parseData(RequestTag tag, Object body, ResponseData data) throws Exception {
        return body;
    }

    private void deliver(final RequestTag tag, String code, final ResponseData data) {
        // The pages compare codes with == against literals, so the code is interned.
        final String finalCode = code == null ? null : code.intern();
        // A code already set from the server's answer is kept in the data; otherwise the delivered
        // code is stored there.
        if (data.getCode() == null) {
            data.setCode(finalCode);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so a listener cleared with
                // setListener(null) before then receives nothing.
                if (listener != null) {
                    listener.dataLoadDone(NetworkRequester.this, tag, finalCode, data);
                }
            }
        });
    }

    private void deliverNeedLogin(final RequestTag tag, final String code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.requestNeedLogin(NetworkRequester.this, tag, code);
                }
            }
        });
    }

    /** Whether an answer's body is a JSON array. */
    protected static boolean isArray(Object body) {
        return body instanceof JSONArray;
    }

    /** Receives the requester's events on the main thread. */
    public interface DataLoadListener {
        /** Before a request is sent; true stops it. */
        boolean dataStartLoad(NetworkRequester requester, RequestTag tag);

        void dataLoadDone(NetworkRequester requester, RequestTag tag, String code, ResponseData data);

        void requestNeedLogin(NetworkRequester requester, RequestTag tag, String code);
    }

    /** The same listener under the name some pages use. */
    public interface OnLoadListener extends DataLoadListener {
    }
}
