package com.dallavan.baselib.model.http;

/**
 * 错误类型
 */
public class Statue {
    /**
     * 禁止訪問
     */
    public static final int FORBID = -6;
    /**
     * ネットワークエラー
     */
    public static final int NET_ERROR = 0;

    /**
     * 請求成功
     */
    public static final int SUCCESS = 1;

    /**
     * データ解析エラー
     */
    public static final int PARSER_ERROR = 2;

    /**
     * 服务器报错
     */
    public static final int ERROR = 3;
    /**
     * 未注册设备
     */
    public static final int DEVICEID_ERROR = 4;
}
