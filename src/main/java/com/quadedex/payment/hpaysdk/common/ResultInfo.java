/*
 * Holds an outcome and its message; ResultHandler accepts it in messages and builds its own for
 * failures, and getCode throws if the outcome is null.
 */
package com.quadedex.payment.hpaysdk.common;

/**
 * 结果信息：状态与说明
 */
public class ResultInfo {
    private ResultEnum result;
    private String message;

    public ResultInfo(ResultEnum result, String message) {
        this.result = result;
        this.message = message;
    }

    public ResultEnum getResult() {
        return result;
    }

    public String getCode() {
        return result.getCode();
    }

    public String getMessage() {
        return message;
    }
}
