/*
 * Holds one planned service execution for a signed package, with plan, package, patient, doctor,
 * reminder and tenant fields. Its one helper, giveDate, turns the next plan date from epoch
 * milliseconds into a day string for the doctor's view, and yields an empty string when no date is
 * set.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

public class SerivicePlanVo extends BaseVo {
    /**
     * 计划执行下次执行日期
     */
    public Long execPlanDate;
    /**
     * 计划执行id
     */
    public int execPlanId;
    /**
     * 服务包名称
     */
    public String spPackName;
    /**
     * 服务项目名称
     */
    public String serviceName;
    /**
     * 是否执行标记
     */
    public String execFlag;
    /**
     * 关联的spservicesid
     */
    public int spServiceId;
    /**
     * 预约标识
     */
    public int apptId;
    /**
     * 签约服务记录id
     */
    public int serviceId;
    /**
     * 签约项目唯一编码
     */
    public int signServiceId;
    /**
     * 病人MPI
     */
    public String mpiId;
    /**
     * 签约医生ID
     */
    public String spId;
    /**
     * 签约医生姓名
     */
    public String spName;
    /**
     * 签约服务包ID
     */
    public int spPackId;
    /**
     * 签约医生类型
     */
    public String spType;
    /**
     * 签约医生类型显示
     */
    public String spTypeText;
    /**
     * 年龄
     */
    public int age;
    /**
     * 姓名
     */
    public String personName;
    /**
     * mpi
     */
    public String mpiMessage;
    /**
     * 当日提醒 0否 1是
     */
    public String mpiSendFlag;
    /**
     * 医生消息提醒
     */
    public String doctorMessage;
    /**
     * 提前30分钟短信提醒
     */
    public String doctorSendFlag;
    /**
     * 来源
     */
    public String planSource;
    /**
     * 计划出发提醒
     */
    public String sendFlag;
    /**
     * 所属租户ID
     */
    public String tenantId;

    /**
     * 给医生的
     * 时间显示
     */
    public String giveDate() {
        // execPlanDate is a boxed Long, so an absent date stays null; returning an empty string
        // here keeps DateUtil from ever being handed null.
        if (execPlanDate == null) return "";
        // Formatting is handed to DateUtil with a day-only pattern, so the hour and minute of the
        // plan time never reach the view.
        return DateUtil.getDateTime("yyyy-MM-dd", execPlanDate);
    }
}
