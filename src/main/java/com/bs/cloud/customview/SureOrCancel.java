package com.bs.cloud.customview;

/**
 * Confirm or cancel callback with a string result.
 */
public interface SureOrCancel {
    /**
     * @param code 确定
     */
    void sure(String code);

    void cancel();
}
