/*
 * Platform codes as strings; RecorderInit stores ANDROID as the install record's phone platform.
 */
package com.dallavan.userActionRecorder.dictionary;

/**
 * 描述：app所在平台
 */
public class AppPlatformDic {
    public static final String ANDROID = "2";
    public static final String IOS = "1";
}
