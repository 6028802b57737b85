/*
 * Network type codes as strings: 1 to 4 for 2G, 3G, 4G and Wi-Fi, and 9 for unknown.
 */
package com.dallavan.userActionRecorder.dictionary;

/**
 * 描述：手机网络类型
 */
public class NetTypeDic {
    public static final String NET_UNKNOW = "9";
    public static final String NET_2G = "1";
    public static final String NET_3G = "2";
    public static final String NET_4G = "3";
    public static final String NET_WIFI = "4";
}
