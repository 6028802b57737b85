/*
 * Like PayHandler but for verification: only status and message reach the listener, and the
 * response JSON is dropped.
 */
package com.quadedex.payment.hpaysdk.handler;

import com.quadedex.payment.hpaysdk.interfaces.HPayResultListener;

import org.json.JSONObject;

/**
 * 凭证校验结果处理器
 */
public class VerifyHandler extends ResultHandler<HPayResultListener> {

    @Override
    protected void onResult(String status, String message, JSONObject json) {
        listener.result(status, message);
    }
}
