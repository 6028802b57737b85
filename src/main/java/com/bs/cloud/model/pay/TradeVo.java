/*
 * Carries a trade number and its trade parameter text.
 */
package com.bs.cloud.model.pay;

import com.bs.cloud.model.BaseVo;

public class TradeVo extends BaseVo{
    /**交易单号*/
    public String tradeNo;
    /**交流参数信息*/
    public String tradeInfo;
}
