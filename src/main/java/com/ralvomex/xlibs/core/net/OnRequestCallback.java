/*
 * Callback for BaseOkHttp requests. Both methods are posted to the main thread, and one of the two
 * runs for each completed request.
 */
package com.ralvomex.xlibs.core.net;

import com.ralvomex.xlibs.model.NetResult;

import okhttp3.Call;

/**
 * The answer to a mall request, on the main thread. onSucsess: the server answered, with the
 * request's code (what), the server's code (0: done) and message; onFailure: no usable answer.
 */
public interface OnRequestCallback {
    /**
     * code is -1 for a network error, -2 for an unreadable answer, and otherwise the HTTP status.
     */
    void onFailure(Call call, int code, String errMsg);

    void onSucsess(Call call, int what, int code, String msg, NetResult result);
}
