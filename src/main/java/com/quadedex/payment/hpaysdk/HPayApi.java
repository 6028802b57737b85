package com.quadedex.payment.hpaysdk;

import android.content.Context;

import com.quadedex.payment.hpaysdk.interfaces.HPayResultGetChannelListener;
import com.quadedex.payment.hpaysdk.interfaces.HPayResultListener;

/**
 * 聚合支付接口：下单支付、凭证校验、查询开通的支付通道
 */
public interface HPayApi {

    /**
     * 支付
     *
     * @param gDataKey 签名
     * @param data     订单信息
     */
    void doPay(Context ctx, String gDataKey, String data, HPayResultListener resultListener);

    /**
     * 凭证校验
     */
    void doVerify(Context ctx, String gDataKey, String data, HPayResultListener resultListener);

    /**
     * 查询开通的支付通道
     */
    void getOpenChannel(Context ctx, String gDataKey, String data, HPayResultGetChannelListener resultListener);
}
