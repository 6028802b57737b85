package com.bs.cloud.model.event;

/**
 * 家庭医生 签约成功
 */
public class SignDocSuccessEvent {
}
