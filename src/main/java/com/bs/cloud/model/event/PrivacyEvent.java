package com.bs.cloud.model.event;

/**
 * 隐私协议
 */
public class PrivacyEvent {
}
