/*
 * Carries one service item's execution-plan summary: package, item, patient, planned date and
 * appointment id. giveDate formats the plan date as a day, or returns an empty string when none is
 * set, and isOrder reports a booking from apptId.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

import java.text.SimpleDateFormat;

/**
 * 描述：服务项目
 * 项目执行情况 ser_ex_pro_info
 */

public class ServiceExeProjectVo extends BaseVo {
    /**
     * 服务包ID
     */
    public int spPackId;

    /**
     * 服务包名称
     */
    public String spPackName;

    /**
     * 服务项目唯一编码(product_id)
     */
    public int spServiceId;

    /**
     * 服务项目名称
     */
    public String serviceName;
    /**
     * 计划执行日期
     */
    public Long execPlanDate;
    /**
     * 预约标识，非0有预约，0无预约
     */
    public int apptId;
    /**
     * 病人mpi
     */
    public String mpiId;
    /**
     * mpi的描述信息
     */
    public String mpiMessage;
    /**
     * 服务对象的人名
     */
    public String personName;

    /**
     * 给出时间
     *
     * @return
     */
    public String giveDate() {
        if (execPlanDate == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(execPlanDate);
    }

    /**
     * 是否预约
     *
     * @return
     */
    public boolean isOrder() {
        // Any nonzero apptId, negative values included, counts as booked.
        return apptId != 0;
    }

}
