/*
 * Shared numbers used both as interceptor priorities and as the route extra values the
 * interceptors compare against.
 */
package com.bs.cloud.interceptor;

public class ConstantInter {

    public static final int EXTRA_CLOUD_DOC = 100;

    public static final int EXTRA_LOGIN = 1000;


    public static final int EXTRA_GREEN = Integer.MAX_VALUE;

    public static final int EXTRA_COMPLETE = 900;
}
