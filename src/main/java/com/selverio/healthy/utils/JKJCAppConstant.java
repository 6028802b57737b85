/*
 * Collects app-wide constants: the choice of REST base URL, string result codes compared against
 * server responses, local storage names and paths, intent and preference keys, and request codes.
 * getServerUrl is the only method, and it reads one boolean resource; everything else is a fixed
 * value.
 */
package com.selverio.healthy.utils;

import android.content.Context;

import com.ralvomex.jkjc.R;

public class JKJCAppConstant {
    /**
     * 待定
     */
    public static final String UNKNOWN_DEVICE = "100";

    /**
     * Picks the base URL from the boolean resource jkjc_is_test: true returns the test server and
     * false the production one. Both end in "rest/", so callers append endpoint paths to either.
     */
    public static String getServerUrl(Context context) {
        boolean jkjcIsTest = context.getResources().getBoolean(R.bool.jkjc_is_test);
        if (jkjcIsTest) {
            return "http://203.0.113.10:9002/rest/";
        }

        return "https://monitor.service.example/rest/";
    }
    /*** 超时*/
    public static final String LOGIN_EXPIRED = "508";
    /*** 账号冻结*/
    public static final String FREEZE_ACCOUNT = "2";
    /*** 网络超时*/
    public static final String NET_TIMEOUT = "-100";
    /*** 参数错误*/
    public static final String PARAM_ERROR = "-2";
    /**
     * 信息不完整
     */
    public static final String INCOMPLETE = "01110001";
    /*** 服务器地址错误*/
    public static final String HOST_ERROR = "-3";
    /*** appid错误*/
    public static final String APPID_ERROR = "-1";
    /*** 无结果*/
    public static final String NO_RESULT = "0";
    /*** 正常*/
    public static final String OK = "1";
    /**
     * Result codes are strings and must be compared with equals. HTTP_OK "200" sits beside OK "1",
     * and GetValueUtils checks "1", "-400" and "-100", which are the values of OK, NET_ERROR and
     * NET_TIMEOUT.
     */
    public static final String HTTP_OK = "200";
    /*** 本地无数据*/
    public static final String DATA_ERROR = "-500";
    /*** 无操作*/
    public static final String NO_OPERATION = "-5000";
    /*** 网络连接失败*/
    public static final String NET_ERROR = "-400";
    /*** 未登录*/
    public static final String NOT_AUTHORIZED = "401";
    /*** 重复登录*/
    public static final String LOGGED_IN_ELSEWHERE = "509";
    /**
     * 本地数据存储主目录
     */
    public static final String PROJECTNAME = "com_vendor_healthy";
    public static final String FILE_USER_INFO_PATH = "user_info";//用户信息文件名称
    public static final String FILE_ITEM_PATH = "item_path";//各项指标名称
    public static final String WEBTYPE = "text/html;charset=UTF-8";
    public static final String DEFENCODING = "UTF-8";
    /**
     * Derived paths: LOCALDATAPATH becomes com_vendor_healthy/data/ and IMAGESDIRROOT becomes
     * com_vendor_healthy/.temp/images, so renaming PROJECTNAME moves both.
     */
    public static final String LOCALDATAPATH = PROJECTNAME + "/data/";
    public static final String IMAGESDIRROOT = JKJCAppConstant.PROJECTNAME + "/.temp/images";
    public static final String cacheFile = "cache.dat";//缓存文件名称(保存的是一些可以长期存在的缓存)
    public static final String VERSION = "1.0";
    public static final String GLOBAL_SHARENAME_KEY = "global_sp";
    public static final String GLOBAL_APPID_KEY = "appconfig_appid";
    public static final String GLOBAL_XSID_KEY = "global_xisd";
    @Deprecated
    public static final String GRAPH_WORK_GET_DATA = "graph_work_get_data";
    /**
     * KEY through KEY6 hold the strings key1 to key6, the same strings as JKJCIntentHelper.KEY1 to
     * KEY5, so extras written with one set can be read with the other.
     */
    public static final String KEY = "key1";
    public static final String KEY2 = "key2";
    public static final String KEY3 = "key3";
    public static final String KEY4 = "key4";
    public static final String KEY5 = "key5";
    public static final String KEY6 = "key6";
    public static final int REQUEST_BLUETOOTH_ENABLE = 100;
    public static final int REQUEST_GRID = 102;
    /**
     * requestCode 请求码
     */
    public static final int requestCode = 100;
    public static final int requestCode2 = 101;
    public static final boolean isForResult = true;
}
