/*
 * Callback that runs once a request ends, after success or failure.
 */
package com.bs.cloud.network.listener;

/**
 * 请求结束（成功或失败之后）
 */
public interface OnNetworkFinishListener {
    void onFinish();
}
