/*
 * Plain record of a WeChat payment request; all fields are strings, timeStamp included, and
 * nothing here checks or builds them.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * The fields of a WeChat payment request, as the pay server gives them.
 */
public class WXPayModel implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
