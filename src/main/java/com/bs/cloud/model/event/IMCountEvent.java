/*
 * Carries an int count in a public field, set by the constructor.
 */
package com.bs.cloud.model.event;

/**
 * IM 未读消息数目
 */
public class IMCountEvent {
    public IMCountEvent(int count) {
        this.count = count;
    }

    public int count;
}
