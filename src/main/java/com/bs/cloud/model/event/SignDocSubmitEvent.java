package com.bs.cloud.model.event;

/**
 * 家庭医生 签约信息确认
 */
public class SignDocSubmitEvent {
}
