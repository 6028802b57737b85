package com.bs.cloud.model.pay;

import com.bs.cloud.model.BaseVo;

/**
 * Payment parameters returned by the server; payType 2 is WeChat and 3 is Alipay.
 */
public class HBTradeVo extends BaseVo {
    /**merchantId	String	商户号*/
    public String merchantId;
    /**wxAppId	String	微信APPID*/
    public String wxAppId;
    /**payType	String	支付方式(2微信 3支付宝)*/
    public String payType;
    /**orderInfo	String	订单信息*/
    public String orderInfo;
    /**sign	String	签名*/
    public String sign;
    /**url	String	查询地址*/
    public String url;
}
