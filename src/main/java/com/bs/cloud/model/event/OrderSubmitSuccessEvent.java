package com.bs.cloud.model.event;

/**
 * 药品器械订单提交成功
 */
public class OrderSubmitSuccessEvent {
}
