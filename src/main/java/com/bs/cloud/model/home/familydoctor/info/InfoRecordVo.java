/*
 * Holds one notification record as plain public fields: record and definition ids, business and
 * notification type codes with display names, content, sender details and tenant. Apart from
 * sendTime, which starts as an empty string, every reference field starts null, and
 * sendPersonCount starts at zero until it is filled.
 */
package com.bs.cloud.model.home.familydoctor.info;

import com.bs.cloud.model.BaseVo;

public class InfoRecordVo extends BaseVo {
    /**
     * 发送时间
     */
    public String sendTime = "";
    /**
     * 通知记录id
     */
    public Long notificationRecordId;
    /**
     * 通知定义id
     */
    public Long notificationDefineId;
    /**
     * 通知员相关业务类型
     */
    public String businessType;
    /**
     * 通知业务名称
     */
    public String businessName;
    /**
     * 通知定义类型
     */
    public String notificationType;
    /**
     * 通知类型名称
     */
    public String notificationTypeText;
    /**
     * 通知定义代码
     */
    public String notificationCode;
    /**
     * 通知定义名称
     */
    public String notificationName;
    /**
     * 通知内容
     */
    public String content;
    /**
     * 发送人代码
     */
    public String sender;
    /**
     * 发送人类型
     */
    public String sendertype;
    /**
     * 发送人类型
     */
    public String sendertypeText;
    /**
     * 发送人姓名
     */
    public String senderName;
    /**
     * 机构代码
     */
    public String tenantId;
    public int sendPersonCount;
    public String notificationRecordAttas;
}
