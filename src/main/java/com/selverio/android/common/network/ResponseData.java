/*
 * Holds what one request produced; the requester fills it and the pages read it in dataLoadDone.
 * The requester sets the code, message and data, while needLogin is left to whoever calls
 * setNeedLogin.
 */
package com.selverio.android.common.network;

/**
 * The answer of one request: the code that the server (or the requester, for a network failure)
 * gave, its message, and the body as parsed by the requester.
 */
public class ResponseData {

    private String code;
    private String message;
    private String errorMsg;
    private Object data;
    /**
     * Set by list requests when the page came back full: the list pages read it (through
     * {@link #isNeedLogin()}) as "more rows can be loaded".
     */
    private boolean needLogin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    /** The message is also the error text the pages show. */
    public void setMessage(String message) {
        this.message = message;
        // Both fields take the message, so the only way to make them differ is a later call to
        // setErrorMsg.
        this.errorMsg = message;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // The cast is unchecked: the caller's assignment fixes the type, and a wrong type throws
        // ClassCastException there, not here.
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public String toString() {
        return "ResponseData{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
