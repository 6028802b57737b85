/*
 * Carries the detail of one signed service item: package, completion and appointment state,
 * evaluation state, frequency, counts, doctor, price and the pending execution plans as
 * ServiceWaitExeVo entries. Two helpers derive display values: isEvaluation treats every
 * evaluationFlag other than "0", null included, as evaluable, and giveNumber builds the
 * total-and-remaining count text.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 描述：服务项目 服务详情 service_detail
 * 返回 json
 */

public class ServiceDetailVo extends BaseVo {

    /**
     * 服务包签约ID
     */
    public int signId;
    /**
     * 服务包唯一编码
     */
    public int signPackId;

    /**
     * 完成状态
     */
    public String serviceStatus;
    /**
     * 签约项目唯一编码
     */
    public int signServiceId;
    /**
     * 签约待办执行表id
     */
    public List<ServiceWaitExeVo> serviceExecPlBeanList;

    /**
     * 是否完成服务,1:完成服务，0：待服务
     */
    public String finishFlag;
    /**
     * 预约标记 1有预约，0无预约
     */
    public String appointmentFlag;
    /**
     * 产品编码
     */
    public String serviceCode;
    /**
     * 服务包ID
     */
    public int spPackId;
    /**
     * 服务包名称
     */
    public String spPackName;

    /**
     * 询问当前用户是否已经对此项服务评价过，0：未评价  1：首次评价 2：追加评价
     */
    public String evaluationFlag;
    /**
     * 追加评价标记
     */
    public String addEvaluationFlag;
    /**
     * 服务项目名称
     */
    public String serviceName;
    /**
     * 服务内容描述
     */
    public String serviceDesc;
    /**
     * 该项服务主体患者，可能是另外的人
     */
    public String mpiId;
    /**
     * 服务主体患者的姓名
     */
    public String personName;
    /**
     * 服务周期频率，次/period，默认：次/周
     */
    public int frequency;
    /**
     * 执行1次服务的服务时长，单位分钟（预留）
     */
    public int duration;
    /**
     * 服务周期频率类型，默认：次/周
     */
    public String frequencyType;
    /**
     * 本项服务一共要执行的次数
     */
    public int times;
    /**
     * 剩余次数
     */
    public int remainTimes;
    /**
     * 医生ID
     */
    public String spId;
    /**
     * 医生姓名
     */
    public String spName;
    /**
     * 医生类型
     */
    public String spType;
    /**
     * 服务价格,单位为厘
     */
    public int price;
    /**
     * 服务项目对应的评价单id
     */
    public int evaluationTplId;
    /**
     * 所属租户ID
     */
    public String tenantId;

    /**
     * 是否可以评价-----true可以
     *
     * @param
     * @return
     */
    public boolean isEvaluation() {
        //0：不需要评价
        return !"0".equals(evaluationFlag);
    }

    /**
     * 给出共几次
     */
    public String giveNumber() {
        // Both counts are ints and default to 0 when never set; for example times 10 and
        // remainTimes 3 give "共10次，剩余3次", while a fresh instance gives "共0次，剩余0次".
        return "共" + times + "次，剩余" + remainTimes + "次";
    }
}
