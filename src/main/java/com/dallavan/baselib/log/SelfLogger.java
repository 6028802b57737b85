package com.dallavan.baselib.log;

/**
 * 开发日志: an HTML log of the requests sent and the answers received, shown by the developer
 * page. The HTTP layer appends to OUT_LOG; the page clears it.
 */
public class SelfLogger {
    public static String OUT_LOG = "";

    private SelfLogger() {
    }
}
