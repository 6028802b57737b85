package com.dallavan.userActionRecorder.net.init;

/**
 * 描述：网络参数
 */
public class NetConfig {
    /**
     * 连接、读、写超时，秒
     */
    public static final int TIME_OUT = 30;

    /**
     * 日志类型：1 不输出错误详情，2 输出错误详情（debug 时）
     */
    public static int curLogType = 2;
}
