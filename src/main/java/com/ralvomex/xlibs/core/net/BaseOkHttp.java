/*
 * A subclass builds a form body with body(), wraps it with post into a MallRequest, and passes
 * that to doRequst, which enqueues it on the shared OkHttp client. OkHttp answers on a background
 * thread. There doRequst reads the body and sends network, HTTP and parse errors through fail. On
 * a good answer it calls parserData on that same thread, then posts onSucsess to the main thread.
 * The request's what travels with it, so one callback can tell several requests apart.
 */
package com.ralvomex.xlibs.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.ralvomex.xlibs.utils.LogCat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the mall's requests: a form POST to the mall server (AIJKMallconfig's server URL plus
 * the path), carrying the mall login's token (header "token"). The server answers {"code": 0, "msg": "...", "data": ..., "hasNext": false}; the
 * subclass's parserData reads "data" into the NetResult for code 0. The callback hears the answer
 * on the main thread.
 */
public abstract class BaseOkHttp {
    /**
     * Handler on the main looper; both outcomes are posted through it, so callbacks may touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    /**
     * Read on the main thread when the answer arrives, so a setOnRequestCallback made before then
     * redirects that answer.
     */
    protected OnRequestCallback mOnRequestCallback;

    public BaseOkHttp(Context context) {
        mContext = context;
    }

    public BaseOkHttp(Context context, OnRequestCallback onRequestCallback) {
        mContext = context;
        mOnRequestCallback = onRequestCallback;
    }

    public void setOnRequestCallback(OnRequestCallback onRequestCallback) {
        mOnRequestCallback = onRequestCallback;
    }

    /**
     * Runs on OkHttp's background thread with the "data" value as JSON text. Any exception it
     * throws turns the answer into a failure with code -2.
     */
    protected abstract void parserData(int what, String json, NetResult result) throws Exception;

    protected FormBody.Builder body() {
        return new FormBody.Builder();
    }

    /** One request to the mall server; what names it in the answer. */
    protected static class MallRequest {
        final Request request;
        final int what;

        MallRequest(Request request, int what) {
            this.request = request;
            this.what = what;
        }
    }

    protected MallRequest post(String path, RequestBody body, int what) {
        // The token saved under AIJKMallconfig.KEY_TOKEN is read when the request is built; with
        // none stored the header is sent as an empty string.
        Request request = new Request.Builder().url(AIJKMallconfig.getInstance().getServerUrl() + path)
                .header("token", (String) SessionData.getObject(mContext, AIJKMallconfig.KEY_TOKEN, ""))
                .post(body).build();
        return new MallRequest(request, what);
    }

    protected void doRequst(final MallRequest mallRequest) {
        OkHttpCore.getInstance().newCall(mallRequest.request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                LogCat.e("BaseOkHttp", "request failed", e);
                // Code -1 marks a network failure, distinct from HTTP status codes and from -2.
                fail(call, -1, "网络连接失败");
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                String text;
                try {
                    // The body is read before the status is checked. A failed read is reported
                    // like a network failure, with code -1.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // A non-2xx answer reports the HTTP status as the code, for example 500.
                    fail(call, response.code(), "服务器错误(" + response.code() + ")");
                    return;
                }
                final NetResult result = new NetResult();
                final int code;
                final String msg;
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing code gives -1, and the answer still reaches onSucsess with that
                    // code and an empty result.
                    code = json.optInt("code", -1);
                    // isNull catches both a missing key and a JSON null, which optString would
                    // turn into the text "null".
                    msg = json.isNull("msg") ? "" : json.optString("msg");
                    result.setHasNext(json.optBoolean("hasNext", false));
                    // Data is parsed only for code 0. For any other code, onSucsess still gets the
                    // server's code and message, with a result holding only hasNext.
                    if (code == 0 && json.has("data") && !json.isNull("data")) {
                        parserData(mallRequest.what, json.get("data").toString(), result);
                    }
                } catch (Exception e) {
                    LogCat.e("BaseOkHttp", "bad answer", e);
                    fail(call, -2, "数据解析失败");
                    return;
                }
                // Success is posted only after parsing, so result is complete when the callback
                // sees it.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnRequestCallback != null) {
                            mOnRequestCallback.onSucsess(call, mallRequest.what, code, msg, result);
                        }
                    }
                });
            }
        });
    }

    private void fail(final Call call, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRequestCallback != null) {
                    mOnRequestCallback.onFailure(call, code, msg);
                }
            }
        });
    }

    /** The list under key of the data object. */
    protected <T> List<T> decodeDataToList(String json, String key, Class<T> cls) throws Exception {
        // json is the "data" text handed to parserData and must be an object.
        JSONObject object = new JSONObject(json);
        // A missing key or a JSON null gives an empty list rather than an error.
        if (object.isNull(key)) {
            return new ArrayList<T>();
        }
        return JSONOpUtils.jsonToList(object.getJSONArray(key), cls);
    }

    /** The data itself is the list. */
    protected <T> List<T> decodeDataToList(String json, Class<T> cls) throws Exception {
        // json must be the text of a JSON array, otherwise JSONException is thrown.
        return JSONOpUtils.jsonToList(new JSONArray(json), cls);
    }
}
