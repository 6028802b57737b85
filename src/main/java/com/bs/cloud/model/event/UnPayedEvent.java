package com.bs.cloud.model.event;

/**
 * 提交订单的时候需要清空待支付的
 */
public class UnPayedEvent {
}
