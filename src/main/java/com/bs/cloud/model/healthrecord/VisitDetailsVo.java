/*
 * Details of one visit: organization, the person's mpiid, and three lists for prescriptions, tests
 * and orders built from the Visit*DetailsVo types.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 就诊详情
 */
public class VisitDetailsVo extends BaseVo {
    public String localOrgId;
    /**
     * 医院名称
     */
    public String orgName;
    /**
     * 处方
     */
    public List<VisitDrugDetailsVo> drugList;
    /**
     * 检验检查
     */
    public List<VisitExamDetailsVo> examlabList;
    /**
     * 医嘱
     */
    public List<VisitCommonListDetailsVo> commonList;
    public String mpiid;

}
