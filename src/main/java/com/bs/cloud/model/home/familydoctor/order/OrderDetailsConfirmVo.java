/*
 * Holds the confirmation part of an order's details: check time, checker, check notes, service way
 * and server name. The check time is kept as a raw string.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

/**
 * 确定状态
 */
public class OrderDetailsConfirmVo extends BaseVo {

    public String chkDt;
    /**
     * 考核人名字
     */
    public String chkUserName;
    /**
     * 考核人id
     */
    public String chkUserId;
    /**
     * 考核情况
     */
    public String chkInfo;
    public String exeWay;
    /**
     * 服务人姓名
     */
    public String servicePersonName;

    /**
     * A null chkDt gives "", and any other value is formatted to yyyy-MM-dd by
     * DateUtil.getStringTime.
     */
    public String giveChkDt() {
        if (chkDt == null) {
            return "";
        }
        return DateUtil.getStringTime("yyyy-MM-dd", chkDt);
    }
}
