/*
 * Carries one row of a doctor's waiting-service list: package and item names, planned date,
 * appointment id and the patient's MPI, description and name. giveDate formats the plan date as a
 * day, empty when absent, and isOrder reports a booking when apptId is nonzero.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

import java.text.SimpleDateFormat;

/**
 * 描述：待服务列表
 */

public class WaitServiceVo extends BaseVo {

    /**
     * 服务包序号
     */
    public int spPackId;
    /**
     * 服务包名称
     * 根据这个 白色显示
     */
    public String spPackName;
    /**
     * 服务项目唯一编码(product_id)
     */
    public int spServiceId;
    /**
     * 服务项目名称
     * 根据这个 蓝色显示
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
     * 给医生的
     * 给出时间
     *
     * @return
     */
    public String giveDate() {
        if (execPlanDate == null) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(execPlanDate);
    }

    /**
     * 给医生的
     * 是否预约
     *
     * @return
     */
    public boolean isOrder() {
        // apptId defaults to 0 when never set, so such rows show as not booked.
        return apptId != 0;
    }
}
