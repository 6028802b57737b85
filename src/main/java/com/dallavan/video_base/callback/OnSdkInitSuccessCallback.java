/*
 * Callback for successful SDK setup; BaseVideoService only stores it, in a protected field.
 */
package com.dallavan.video_base.callback;

public interface OnSdkInitSuccessCallback {
    /**
     * SDK初始化完成回调
     */
    void sdkInitSuccess();
}
