/*
 * Callback for a successful request, given its message and the raw JSON parts.
 */
package com.bs.cloud.network.listener;

/**
 * 请求成功：msg 提示信息，data 与 properties 为返回的 JSON 文本
 */
public interface OnNetworkSuccessListener {
    void onSuccess(String msg, String data, String properties);
}
