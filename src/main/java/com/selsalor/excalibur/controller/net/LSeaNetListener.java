/*
 * The callback contract that LSeaLocalDataTask drives: onStart once, then exactly one of onSuccess
 * or onFailure.
 */
package com.selsalor.excalibur.controller.net;

/**
 * LSeaLocalDataTask 的回调，都在主线程
 */
public interface LSeaNetListener {
    void onStart();

    /** json 为服务器返回的整段报文 */
    void onSuccess(String url, String json);

    void onFailure(String errorNo, String strMsg);
}
