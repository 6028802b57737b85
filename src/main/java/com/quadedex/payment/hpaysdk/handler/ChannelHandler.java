/*
 * Hands the gateway's Channels field to the listener as text; for locally built failures json is
 * null, so channels is null.
 */
package com.quadedex.payment.hpaysdk.handler;

import com.quadedex.payment.hpaysdk.interfaces.HPayResultGetChannelListener;

import org.json.JSONObject;

/**
 * 开通通道查询结果处理器：成功时回调网关返回的 Channels
 */
public class ChannelHandler extends ResultHandler<HPayResultGetChannelListener> {

    @Override
    protected void onResult(String status, String message, JSONObject json) {
        String channels = json == null ? null : json.optString("Channels", null);
        listener.result(status, message, channels);
    }
}
