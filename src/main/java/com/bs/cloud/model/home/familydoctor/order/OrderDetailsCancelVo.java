/*
 * Holds the cancellation part of an order's details, with the cancel time as an epoch-millisecond
 * Long, plus the canceller and a note.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

import java.text.SimpleDateFormat;

/**
 * 取消状态
 */
public class OrderDetailsCancelVo extends BaseVo {
    /**
     * 取消时间
     */
    public Long cancelDt;
    /**
     * 取消人
     */
    public String cancelUserName;
    /**
     * 取消备注
     */
    public String cancelInfo;

    public String giveCancelDt() {
        if (cancelDt == null) {
            return "";
        }
        // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, so the
        // result is the day in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(cancelDt);
    }
}
