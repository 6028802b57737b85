/*
 * Callback for a failed request, given the result code and the message.
 */
package com.bs.cloud.network.listener;

/**
 * 请求失败：code 为服务端返回码，-1 网络错误，-2 返回无法解析
 */
public interface OnNetworkFailListener {
    void onFail(int code, String msg);
}
