package com.dallavan.baselib.model.http;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * 请求结果: the parsed answer of one request. statue is one of {@link Statue}; code is the
 * server's own code; data the parsed body; json the raw answer.
 */
public class ResultModel<T> {

    public int statue = Statue.NET_ERROR;
    public String message;
    public T data;
    public String json;
    public String pro;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return statue == Statue.SUCCESS;
    }

    /**
     * The server answered, with a failure code.
     */
    public boolean isError() {
        return statue == Statue.ERROR;
    }

    /**
     * False only when the server forbade the request.
     */
    public boolean isPermission() {
        return statue != Statue.FORBID;
    }

    public boolean isEmpty() {
        if (data == null) {
            return true;
        }
        if (data instanceof Collection) {
            return ((Collection) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map) data).isEmpty();
        }
        if (data instanceof CharSequence) {
            return ((CharSequence) data).length() == 0;
        }
        return false;
    }

    /**
     * The text to show for this result: the server's message when it gave one, else a message for
     * the kind of failure.
     */
    public String getToast() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        switch (statue) {
            case Statue.SUCCESS:
                return "请求成功";
            case Statue.NET_ERROR:
                return "网络异常，请检查网络";
            case Statue.PARSER_ERROR:
                return "数据解析错误";
            case Statue.FORBID:
                return "禁止访问";
            case Statue.DEVICEID_ERROR:
                return "设备未注册";
            case Statue.ERROR:
            default:
                return "请求失败";
        }
    }
}
