/*
 * Callback that BaseVideoService invokes after its SDK info retries are used up.
 */
package com.dallavan.video_base.callback;

public interface OnSdkInitFailedCallback {
    /**
     * SDK初始化失败回调
     */
    void sdkInitFailed();
}
