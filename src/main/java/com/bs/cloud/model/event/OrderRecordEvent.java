package com.bs.cloud.model.event;

/**
 * <p>
 * 药品器械商城 订单事件
 */
public class OrderRecordEvent {
}
