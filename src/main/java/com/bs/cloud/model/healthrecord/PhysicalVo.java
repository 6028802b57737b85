/*
 * Top level of a checkup report: organization, review text and doctor advice, plus per-department
 * item lists in PhyDeptDetailsVo.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class PhysicalVo extends BaseVo {

    public String mpiid;
    public String orgCode;
    public String orgName;
    public String review;
    public String doctorAdvice;
    public List<PhyDeptDetailsVo> deptProjectList;

}
