package com.bs.cloud.model.event;

/**
 * 签约未支付 结束推荐
 */
public class SignNoPayEvent {
}
