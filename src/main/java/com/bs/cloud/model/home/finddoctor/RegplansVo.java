/*
 * One registration schedule slot for a department and doctor, with work date, time, remaining
 * count, charge, fee items and stop details. It is plain data with no logic. The primitive fields
 * id, count and charge read 0 until set.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

/**
 * 挂号排班VO
 */
public class RegplansVo extends BaseVo {

    public int id;
    public String orgId;
    public String deptId;
    public String localDoctorId;
    public String regDeptId;
    public String rmRegDeptId;
    public String regDeptName;
    public String seqId;
    public String workDate;//出诊日期 yyyy-MM-dd
    public String planTime;
    public String fullName;
    public int count;//剩余号源
    public String address;
    public String deptAddress;
    public int charge;
    public String stopFlag;//停诊标志
    public String feeItem1;
    public String feeItem2;
    public String feeItem3;
    public String stopConfirmDt;
    public String stopReason;

}
