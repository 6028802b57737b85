/*
 * One message record as bound from JSON: the fields are public and carry no logic, and isSelected
 * holds a boolean selection flag alongside the message data.
 */
package com.bs.cloud.model.message;

import com.bs.cloud.model.BaseVo;

/**
 * 一条消息：notificationCode 决定点击跳转，extras 为跳转参数
 */
public class MsgDetailVo extends BaseVo {
    public int notificationId;
    public String notificationCode;
    public String businessType;
    public String title;
    public String content;
    public String extras;
    public long sendTime;
    public boolean isSelected;
}
