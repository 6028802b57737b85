/*
 * Deprecated holder for one entry in a service execution list; every field, the service time
 * included, is kept as a plain string.
 */
package com.bs.cloud.model.home.familydoctor.service;

import com.bs.cloud.model.BaseVo;

/**
 * 描述：服务消息提醒明细表
 */
@Deprecated
public class ServiceParticularsItemVo extends BaseVo {
    /**
     * 服务地点
     */
    public String exeAddr;
    /**
     * 服务方式 1.预约(弃用)2.随访
     */
    public String exeWay;
    /**
     * 服务时间
     */
    public String exeDt;
    /**
     * 执行用户姓名
     */
    public String exeUserName;
    public String exeDesc;
    public String exeId;
}
