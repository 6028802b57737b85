package com.bs.cloud.model.event;

/**
 * 家庭医生 更新家庭医生提交订单
 */
public class SignDocUpdateEvent {
}
