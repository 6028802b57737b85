package com.bs.cloud.customview;

/**
 * Confirm or cancel callback with a typed result.
 */
public interface SureOrCancel2<T> {
    /**
     * @param code 确定
     */
    void sure(T code);

    void cancel();
}
