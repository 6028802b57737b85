// Stand-in for the QQ connect SDK's result listener (com.tencent.tauth.IUiListener), not served here.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    /**
     * The QQ SDK passes a UiError here, not a String.
     */
    void onError(String message);

    void onCancel();
}
