/*
 * Maps network failures to the six string error codes and maps those codes to localized messages.
 * getErrorTypeByThrow classifies a Throwable by searching its text, and getErrorByType turns the
 * resulting code into a user-facing string resource.
 */
package com.dallavan.userActionRecorder.net.utils;

import android.content.Context;

import com.dallavan.userActionRecorder.R;

/**
 * 描述：网络错误类型
 * -1:未知错误
 * -2:没有网络
 * -3:链接路径错误
 * -4:连接超时
 * -5:服务器错误
 * -6:证书错误
 */
public class NetworkErrorUtil {

    /**
     * 未知错误
     */
    public final static String ERROR_TYPE_UNKNOW = "-1";
    /**
     * 没有网络
     */
    public final static String ERROR_TYPE_OFFLINE = "-2";
    /**
     * 链接路径错误
     */
    public final static String ERROR_TYPE_UNCONNECT = "-3";
    /**
     * 链接超时
     */
    public final static String ERROR_TYPE_TIMEOUT = "-4";
    /**
     * 服务器错误
     */
    public final static String ERROR_TYPE_SERVER = "-5";
    /**
     * 证书错误
     */
    public final static String ERROR_TYPE_SSL = "-6";

    /**
     * 判断是不是错误码
     */
    public static boolean isNatieError(String errorCode) {
        // Only the six exact codes match, so null or any other string gives false.
        return ERROR_TYPE_UNKNOW.equals(errorCode)
                || ERROR_TYPE_OFFLINE.equals(errorCode)
                || ERROR_TYPE_UNCONNECT.equals(errorCode)
                || ERROR_TYPE_TIMEOUT.equals(errorCode)
                || ERROR_TYPE_SERVER.equals(errorCode)
                || ERROR_TYPE_SSL.equals(errorCode);
    }

    public static String getErrorByType(Context context, String type) {
        // Any code outside the six falls through to the default message.
        int typeStr = R.string.recorder_net_error_type_default;
        // type must be non-null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case ERROR_TYPE_UNKNOW:
                typeStr = R.string.recorder_net_error_type_default;
                break;
            case ERROR_TYPE_OFFLINE:
                typeStr = R.string.recorder_net_error_type_offline;
                break;
            case ERROR_TYPE_UNCONNECT:
                typeStr = R.string.recorder_net_error_type_unconnect;
                break;
            case ERROR_TYPE_TIMEOUT:
                typeStr = R.string.recorder_net_error_type_timeout;
                break;
            case ERROR_TYPE_SERVER:
                typeStr = R.string.recorder_net_error_type_server;
                break;
            case ERROR_TYPE_SSL:
                typeStr = R.string.recorder_net_error_type_ssl;
                break;
        }
        return context.getResources().getString(typeStr);
    }

    /**
     * 根据异常对象返回相应的解析和提示
     */
    public static String getErrorTypeByThrow(Throwable e) {
        if (e == null) {
            return ERROR_TYPE_UNKNOW;
        }
        String result = ERROR_TYPE_UNKNOW;
        // The cause is preferred, so a wrapped exception is classified by what it wraps.
        // toString() contains both the class name and the message, and the contains checks rely on
        // that.
        String error = e.getCause() != null ? e.getCause().toString() : e.toString();
        // The checks run in order and the first match wins. A ConnectException without ENETUNREACH
        // stays unknown.
        if (error.contains("java.net.ConnectException") && error.contains("ENETUNREACH")) {
            result = NetworkErrorUtil.ERROR_TYPE_OFFLINE;
        } else if (error.contains("retrofit2.adapter.rxjava2.HttpException") && error.contains("HTTP 404")) {
            result = NetworkErrorUtil.ERROR_TYPE_UNCONNECT;
        } else if (error.contains("java.net.SocketTimeoutException")) {
            result = NetworkErrorUtil.ERROR_TYPE_TIMEOUT;
        } else if (error.contains("javax.net.ssl.SSLHandshakeException")) {
            result = NetworkErrorUtil.ERROR_TYPE_SSL;
        }
        return result;
    }
}
