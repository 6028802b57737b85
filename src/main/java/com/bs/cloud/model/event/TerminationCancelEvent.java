package com.bs.cloud.model.event;

/**
 * 退款成功
 */
public class TerminationCancelEvent {
}
