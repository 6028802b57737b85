package com.bs.cloud.model.event;

/**
 * 预约 确认提交成功
 */
public class AppointSubmitSuccessEvent {
}
