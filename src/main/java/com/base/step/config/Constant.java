/*
 * Shared integer codes and string keys that tag messages exchanged between client and service,
 * report step-counter status, and name the broadcast actions and extras that carry step updates.
 */
package com.base.step.config;

public class Constant {

    public static final int MSG_FROM_CLIENT = 0; //来自客户端的消息

    public static final int MSG_FROM_SERVER = 1; //来自服务的消息 用于更新步数

    public static final int REQUEST_SERVER = 2; //用于请求当前最新的步数

    /**
     * Status codes are a separate set from the message codes, so this 0 does not clash with
     * MSG_FROM_CLIENT.
     */
    public static final int MSG_BUSHU_CODE_NORMAL = 0; //步数正常

    public static final int MSG_BUSHU_CODE_NOT_SUPPORT = -1; //设备不支持

    public static final int MSG_FROM_SYNC_BUSHU = 3; //用于同步步数的消息

    public static final String ACTION_BUSHU_UPDATE = "action_bushu_update"; //广播过滤字符串 用于接收步数更新

    public static final String ACTION_BUSHU_INIT_CODE = "action_bushu_init_code"; //广播过滤字符串 用于接收计步器状态码

    public static final String BUSHU_EXTRA_DATA = "bushu_extra_data"; //步数的标签

    public static final String BUSHU_EXTRA_CODE = "bushu_extra_CODE"; //计步器状态码的标签
}
