/*
 * Ties each payment outcome to the string code that ResultHandler passes to listeners; getCode
 * returns it, e.g. "1001" for SUCCESS.
 */
package com.quadedex.payment.hpaysdk.common;

/**
 * 支付结果状态码（HPayResultListener.result 的 resultStatus）
 */
public enum ResultEnum {
    /** 成功 */
    SUCCESS("1001"),
    /** 失败 */
    FAILED("1002"),
    /** 取消 */
    CANCEL("1003"),
    /** 验签失败 */
    VERIFY_FAILED("1004");

    private final String code;

    ResultEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
