package com.dallavan.userActionRecorder.dictionary;

/**
 * 描述：操作类型字典
 */
public class ActionRecorderDic {
    /**
     * 注册
     */
    public static final String APP_REGISTER = "register";
    /**
     * 登录
     */
    public static final String APP_LOGIN = "login";
    /**
     * 启动
     */
    public static final String APP_LAUNCH = "boot";
    /**
     * app在线时长
     */
    public static final String APP_USE_TIME = "online_duration";
}
