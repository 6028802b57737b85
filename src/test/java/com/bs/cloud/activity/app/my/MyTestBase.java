/*
 * Gives the account and service tests a single base on AppTestBase, adding call as a shorter name
 * for callService so tests can ask the server directly, without the app, for a service's answer
 * envelope.
 */
package com.bs.cloud.activity.app.my;

import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppTestBase;

/**
 * Shared setup of the account and "mine" tests (on AppTestBase): the back-end stand-in with the app pointed at it,
 * accounts made through the stand-in's own services, and helpers to open pages, type, click and wait for answers.
 */
public abstract class MyTestBase extends AppTestBase {

    /** Calls a "*.jsonRequest" service of the stand-in directly (not through the app); the answer's envelope. */
    protected JSONObject call(String service, String method, String token, Object... args) throws Exception {
        return callService(service, method, token, args);
    }
}
