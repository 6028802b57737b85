package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

/**
 * 描述：服务项优惠信息
 */
public class ServiceItemDiscountsVo extends BaseVo {

    /**
     * 主键
     */
    public String id;
    /**
     * 所属服务包id
     */
    public String packId;
    /**
     * 优惠类型(1：赠送次数  2：满省  3：三折  4符合条件送次数  5满条件送优惠  6：减价 7：包服务)
     */
    public String discountType;

    /**
     * 优惠类型(1：赠送次数  2：满省  3：三折  4符合条件送次数  5满条件送优惠  6：减价 7：包服务)
     */
    public String discountTypeText;
    /**
     * 优惠量，需要转类型的
     * 一般是次数 赠送多少次，连续赠送次数默认为1次，当连续次数大于1时，表示一个周期，如 公式：赠送的次数 = 优惠量（discount_amount）*（times/periodItem）
     */
    public String discountAmount;
}
