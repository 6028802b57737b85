/*
 * Generic wrapper for a server reply whose payload type T is chosen by the caller. Gson fills
 * code, message and details, and isSuccess looks only at the code.
 */
package com.dallavan.userActionRecorder.net.base;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：服务端返回，{"code":200,"msg":"...","body":...}，code 为 200 时成功
 */
public class BaseResponse<T> extends RecordBaseVo {
    /**
     * Compared as a string, so the code field must hold exactly "200" for success; a value such as
     * "200.0" or " 200" fails the check.
     */
    private static final String SUCCESS_CODE = "200";

    private String code;
    @SerializedName("msg")
    private String message;
    @SerializedName("body")
    private T details;

    public boolean isSuccess() {
        // A missing code leaves the field null; equals on the constant then returns false rather
        // than throwing.
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getDetails() {
        return details;
    }

    public void setDetails(T details) {
        this.details = details;
    }
}
