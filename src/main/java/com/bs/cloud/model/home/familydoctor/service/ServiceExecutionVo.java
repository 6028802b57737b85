package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

/**
 * 描述：
 * 服务项目 执行情况
 * service_exec_item_detail
 */

public class ServiceExecutionVo extends BaseVo {
    /**
     * 服务项目执行记录
     */
    public ServiceExeProjectVo projectMsg;
    /**
     * 某次服务项目执行的服务单信息
     */
    public ServiceExeExeVo serviceExecMsg;
    /**
     * 某条服务项目的评价记录表，array成员的内容对应子表 ser_artificial_evaluation_record_item
     */
    public ServiceExeEvalutionVo evalutionRecordlist;
}
