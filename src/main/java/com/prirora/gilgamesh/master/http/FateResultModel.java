/*
 * Plain holder for a parsed request: a status code, a server message and the data, held in public
 * fields that the parser fills.
 */
package com.prirora.gilgamesh.master.http;

import android.text.TextUtils;

/**
 * 网络请求解析后的结果：statue 1 成功，2 无报文头或解析失败，3 服务器返回错误码
 */
public class FateResultModel<T> {

    public static final int SUCCESS = 1;
    public static final int PARSE_ERROR = 2;
    public static final int SERVER_ERROR = 3;

    public int statue;
    public String message;
    public T data;

    public boolean isSuccess() {
        return statue == SUCCESS;
    }

    /**
     * 没有解析出数据
     */
    public boolean isEmpty() {
        // A request can succeed and still be empty when data is null.
        return data == null;
    }

    /**
     * 给用户提示的文字：服务器的提示优先
     */
    public String getToast() {
        // A non-empty server message always wins, even on success. Otherwise, statue 3 gives the
        // server-error text, and any other value except 1, including 0 for a model that was never
        // set, gives the parse-failure text.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        switch (statue) {
            case SUCCESS:
                return "";
            case SERVER_ERROR:
                return "服务器错误";
            default:
                return "数据解析失败";
        }
    }
}
