/*
 * Holds the network module's debug switch and base URL in static fields; the base URL must be set
 * before a NetManager is constructed, because NetManager reads it only once, in its constructor.
 */
package com.dallavan.userActionRecorder.net.init;

/**
 * 描述：网络模块配置入口，RecorderInit 设置调试开关和服务地址
 */
public class NetInit {
    private static boolean debug;
    private static String baseUrl;

    public static void setDebug(boolean debug) {
        NetInit.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setBaseUrl(String baseUrl) {
        NetInit.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
