/*
 * Holds the app's server addresses and debug flag as mutable statics that other code reads when it
 * makes a request and that environment switching rewrites.
 */
package com.bs.cloud;

import com.dallavan.baselib.base.TPreferences;

/**
 * 全局常量。
 * 接口地址由 NetEnvironmentUtil.initConstans 按所选环境（assets/net_config.json 与偏好设置里手动填写的地址）写入；
 * 未写入前指向本机回环地址上的后端。
 */
public class Constants {

    /**
     * 本机后端的默认地址
     */
    public static final String LOCAL_SERVER = "http://127.0.0.1:8080/";

    /**
     * All addresses start from LOCAL_SERVER. The image address ends in upload/, while the download
     * address ends in download with no trailing slash.
     */
    public static String HttpApiUrl = LOCAL_SERVER;
    public static String HttpImgUrl = LOCAL_SERVER + "upload/";
    public static String HttpDownloadUrl = LOCAL_SERVER + "download";
    public static String HttpWebUrl = LOCAL_SERVER;
    public static String HttpThirdPart = LOCAL_SERVER;
    public static String HttpSelsaLorUrl = LOCAL_SERVER;

    /**
     * 调试模式：注册页输入暗码后写入偏好设置 "debug"，下次启动生效
     */
    public static boolean DEBUG = readDebug();

    /**
     * 微信支付的 AppId，由支付下单结果写入
     */
    public static String Wechat_APP_ID = "";

    /**
     * Runs once at class load, so a change to the stored flag only takes effect on the next start.
     * Any RuntimeException from the preferences gives false.
     */
    private static boolean readDebug() {
        try {
            return TPreferences.getInstance().getBooleanData("debug", false);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
