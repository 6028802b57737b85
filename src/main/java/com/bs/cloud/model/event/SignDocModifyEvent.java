package com.bs.cloud.model.event;

/**
 * 家庭医生 签约信息修改成功
 */
public class SignDocModifyEvent {
}
