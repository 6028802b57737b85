package com.bs.cloud.model.pay;

import com.bs.cloud.model.BaseVo;

/**
 * Payment method configured for an organisation; payType is a string code from the list above.
 */
public class PayType  extends BaseVo {
//    "account" //账号
//    "flag"  //是否启用
//    "payType"   //支付类型(1.银联; 2.微信；3.支付宝; 4.平安; 7.现金; 9:其他),
//    "orgId"   //支付所在机构
    public String account;
    public boolean flag;
    public String payType;
    public String orgId;

    /**支付方式名称*/
    public String payTypeText;
}
