/*
 * Holds the service part of an order's details: who served, when, how, where, and notes. The
 * service time is kept as a string.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

import java.text.SimpleDateFormat;

/**
 * 服务状态
 */
public class OrderDetailsServiceVo extends BaseVo {
    /**
     * 执行人姓名
     */
    public String servicePersonName;
    /**
     * 服务时间
     */
    public String servceActDate;
    /**
     * 服务方式
     */
    public String exeWay;
    /**
     * 服务地点
     */
    public String exeAddr;
    /**
     * 服务人代码
     */
    public String servicePersonId;
    /**
     * 备注
     */
    public String exeDesc;
    /**
     * 服务代码
     */
    public String exeId;

    public String giveServceActDate() {
        if (servceActDate == null) {
            return "";
        }
        new SimpleDateFormat("yyyy-MM-dd");
        // Keeps only the text before the first space, so "day time" gives "day". A value with no
        // space comes back whole, and an empty string gives "".
        return servceActDate.split(" ")[0];
    }

}
