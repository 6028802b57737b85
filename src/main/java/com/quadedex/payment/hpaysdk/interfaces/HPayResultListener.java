/*
 * PayHandler and VerifyHandler call this on the main thread.
 */
package com.quadedex.payment.hpaysdk.interfaces;

/**
 * 支付（凭证校验）结果回调；resultStatus 见 ResultEnum 的状态码，"1001" 为成功
 */
public interface HPayResultListener {
    void result(String resultStatus, String resultMessage);
}
