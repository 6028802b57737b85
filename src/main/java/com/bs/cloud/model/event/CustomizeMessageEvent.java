/*
 * Carries one stringType value fixed at construction; it has no setter and no no-argument
 * constructor.
 */
package com.bs.cloud.model.event;

/**
 * 个性化消息 触发事件
 */
public class CustomizeMessageEvent {
    public CustomizeMessageEvent(String stringType) {
        this.stringType = stringType;
    }

    private String stringType;

    public String getStringType() {
        return stringType;
    }
}
