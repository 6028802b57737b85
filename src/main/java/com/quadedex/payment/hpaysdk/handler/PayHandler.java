/*
 * Forwards only status and message to the payment listener; the rest of the response JSON is
 * ignored.
 */
package com.quadedex.payment.hpaysdk.handler;

import com.quadedex.payment.hpaysdk.interfaces.HPayResultListener;

import org.json.JSONObject;

/**
 * 支付结果处理器
 */
public class PayHandler extends ResultHandler<HPayResultListener> {

    @Override
    protected void onResult(String status, String message, JSONObject json) {
        listener.result(status, message);
    }
}
