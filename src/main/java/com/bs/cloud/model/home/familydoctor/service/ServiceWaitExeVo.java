/*
 * Holds one pending or done execution of a signed service plan, joining plan fields such as date,
 * appointment, reminder and execution flags with the execution's time, staff and record type.
 * Helpers turn the int flags into booleans and build labelled display strings for plan time,
 * service time and the package-plus-service name, each with a fixed fallback when data is missing.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 描述：签约服务待执行计划
 */

public class ServiceWaitExeVo extends BaseVo {
    /**
     * 签约服务执行表id
     */
    public int execPlanId;

    /**
     * 签约服务id
     */
    public String serviceId;
    /**
     * 预约Id,非0有预约
     */
    public int apptId;

    /**
     * 是否提醒 0:不提醒，1提醒
     */
    public int sendFlag;
    /**
     * 是否执行标记0未执行，1执行
     */
    public int execFlag;

    /**
     * 是否评价
     * 1首次添加评价
     * 2首次评价完再追加评价
     */
    public String evaluationFlag;

    /**
     * 是否是从计划进来的
     * 0 不是从计划进来的
     * 1 是从计划进来的
     */
    public String planfalg;
    /**
     * 显示内容
     * 计划执行下次执行日期
     */
    public Long execPlanDate;
    /**
     * 服务名称,
     * 如果是专科,就要显示个服务包名称
     * 和服务名称
     */
    public String serviceName;
    public String spPackName;
    /**
     * 显示服务内容
     * 服务项目执行id
     */
    public int exeId;
    /**
     * 服务时间,
     */
    public Long exeDt;
    /**
     * 执行服务人员
     */
    public String exeUserName;
    /**
     * 执行服务人员id
     */
    public String exeUserId;

    /**
     * 服务类型
     * 服务记录类型: 01普通记录单 02服务记录单03影像记录单
     */
    public String serviceRecordType;

    /**
     * 对应服务记录单
     * 服务项目执行记录来源：01为计划，02为记录单
     */
    public String source;

    /**
     * 给出是否预约
     *
     * @return
     */
    public boolean isOrder() {
        return apptId != 0;
    }

    /**
     * 给出是否计划提醒
     *
     * @return
     */
    public boolean isRemind() {
        // Any nonzero sendFlag counts as a reminder, so an unset field reads as no reminder.
        return sendFlag != 0;
    }

    private final int YET_SERVICE = 1;
    /**
     * 给出是否计划执行
     *
     * @return
     */
    public boolean isYetService() {
        if (StringUtil.isEmpty(execFlag + "")) return false;
        // Only execFlag equal to 1 counts as executed; the default 0 and any other value give
        // false.
        return YET_SERVICE==execFlag;
    }

    /**
     * 给出计划执行日所有内容
     *
     * @return
     */
    public String givePlanTime() {
        // A null plan date yields the no-plan label, so the returned text always carries its
        // prefix.
        if (execPlanDate == null) return "计划时间：无计划";
        return "计划时间：" + new SimpleDateFormat("yyyy-MM-dd").format(execPlanDate);
    }

    /**
     * 给出执行服务的时间
     *
     * @return
     */
    public String giveServiceTime() {
        // Until an execution time is set, the label asks the user to wait for the doctor.
        if (exeDt == null) return "服务时间：请等待医生为您服务";
        return "服务时间：" + new SimpleDateFormat("yyyy-MM-dd").format(exeDt);

    }

    /**
     * 给出执行服务的内容
     *
     * @return
     */
    public String giveServiceAndItemName() {
        // Both names are required: if either is empty the whole text is empty, e.g. package "A"
        // with no service name gives "", not "A".
        if (StringUtil.isEmpty(spPackName)) return "";
        if (StringUtil.isEmpty(serviceName)) return "";
        return spPackName + "   " + serviceName;
    }

    /**
     * 是否可以评价-----true可以
     * @param
     * @return
     */
    public boolean isEvaluation(){
        //0：不需要评价
        return !"0".equals(evaluationFlag) ;
    }

}
