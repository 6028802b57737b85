/*
 * Gives each service test a running server and a signed-in user, and keeps that user's token and
 * mpiId in fields for requests and assertions. call sends a request with that token. waitForCalls
 * counts received requests by key and then lets the answer settle on the page.
 */
package com.bs.cloud.activity.app.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;

import backend.Call;

/**
 * Shared setup of the service tab tests (on AppTestBase): a signed-in user (王芳) made through the stand-in's
 * own services, and helpers to call the stand-in and wait for several answers.
 */
public abstract class ServiceTestBase extends AppTestBase {

    protected String token;
    protected String mpiId;

    @Override
    public void startServer() throws Exception {
        // The parent starts the server first, because signedIn creates the user through the
        // server's own services.
        super.startServer();
        signedIn("13900000077", "王芳");
        // The token and mpiId are read after signing in, so they belong to that user.
        token = app.getAccessToken();
        mpiId = app.getUserInfo().mpiId;
    }

    /** Calls a "*.jsonRequest" service of the stand-in directly, as the signed-in user; the answer's envelope. */
    protected JSONObject call(String service, String method, Object... args) throws Exception {
        return callService(service, method, token, args);
    }

    protected <T extends Activity> T open(Class<T> page) {
        return open(page, new Intent());
    }

    /** Waits for the n-th request of this key to reach the stand-in and its answer to reach the page. */
    protected void waitForCalls(String key, int n) throws InterruptedException {
        // The count covers every request since the server started, so n is a running total and not
        // the number of new requests since the last wait.
        waitUntil(() -> count(key) >= n);
        // Reaching the server is not enough; settle gives the answer time to reach the page.
        settle();
    }

    private int count(String key) {
        int n = 0;
        for (Call c : server.received()) {
            if (key.equals(c.key())) {
                n++;
            }
        }
        return n;
    }
}
