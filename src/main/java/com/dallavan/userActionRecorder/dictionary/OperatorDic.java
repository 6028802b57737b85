/*
 * Carrier codes as two-digit strings: 01 to 03 for the named carriers and 99 for any other.
 */
package com.dallavan.userActionRecorder.dictionary;

/**
 * 描述：手机网络运营商
 */
public class OperatorDic {
    public static final String OTHER = "99";
    public static final String CHINA_MOBILE = "01";
    public static final String CHINA_UNICOM = "02";
    public static final String CHINA_TELECOM = "03";
}
