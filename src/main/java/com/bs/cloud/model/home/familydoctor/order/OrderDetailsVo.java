/*
 * Groups the four stages of one order, cancel, confirm, service and appointment, each as its own
 * value object and each one possibly null.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

public class OrderDetailsVo extends BaseVo {
    /**
     * 取消状态
     */
    public OrderDetailsCancelVo cancelappoints;
    /**
     * 确定状态
     */
    public OrderDetailsConfirmVo sureappoints;
    /**
     * 服务状态
     */
    public OrderDetailsServiceVo excuteeappoints;
    /**
     * 预约状态
     */
    public OrderDetailsAppointmentVo appointment;
}
