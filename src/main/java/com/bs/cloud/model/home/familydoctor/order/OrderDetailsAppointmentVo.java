/*
 * Holds the appointment part of an order's details: tenant, package, service, team and person,
 * with the appointment and service times kept as raw strings. The two give methods turn those
 * strings into day-only text through DateUtil.getStringTime with the pattern yyyy-MM-dd. A null
 * field becomes an empty string, so a view can bind the result directly.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

/**
 * 预约状态
 */
public class OrderDetailsAppointmentVo extends BaseVo {
    /**
     * 机构代码
     */
    public String tenantId;
    /**
     * 签约套餐代码
     */
    public String spPackId;
    /**
     * 服务代码
     */
    public String spServiceId;
    /**
     * 预约代码
     */
    public String apptId;
    /**
     * 预约状态
     */
    public String apptStatus;
    /**
     * 预约时间
     */
    public String apptDt;
    /**
     * 预约备注
     */
    public String remark;
    /**
     * 服务时间
     */
    public String servceDate;
    /**
     * 团队代码
     */
    public String teamId;
    /**
     * 签约医生
     */
    public String teamName;
    /**
     * 签约套餐
     */
    public String packName;
    /**
     * 预约服务
     */
    public String serviceName;
    /**
     * 预约对象
     */
    public String personName;
    /**
     * 预约时间
     */
    public String appointment;

    /**
     * Returns "" for a null apptDt without calling DateUtil, and otherwise passes the raw string
     * and the day pattern to DateUtil.getStringTime.
     */
    public String giveApptDt() {
        if (apptDt == null) {
            return "";
        }
        return DateUtil.getStringTime("yyyy-MM-dd", apptDt);
    }

    /**
     * Handles servceDate the same way as giveApptDt: null gives "" and any other value goes
     * through DateUtil.getStringTime with yyyy-MM-dd.
     */
    public String giveServceDate() {
        if (servceDate == null) {
            return "";
        }
        return DateUtil.getStringTime("yyyy-MM-dd", servceDate);
    }
}
