/*
 * Pairs one service execution record with its evaluation record.
 */
package com.bs.cloud.model.my.service;

import com.bs.cloud.model.BaseVo;

public class ServiceDetailsVo extends BaseVo{
    public ServiceRecordVo serviceExec;
    public ServiceEvalutionVo evalutionRecord;
}
