/*
 * Holds one department record as public mutable fields with no methods, so callers read and write
 * them directly; every field starts null except status, which a new instance sets to "1".
 */
package com.bs.cloud.model.common;

import java.util.Date;

/***
 * 科室信息
 */
public class DeptVo {
    public String localDeptId;
    public String localDeptPid;
    public String deptId;
    public String orgId;
    public String orgFullName;
    public String standardDeptId;
    public String deptName;
    public String deptMnemonic;
    public String deptType;
    public String status = "1";
    public String description;
    /**
     * The only field typed as a Date; every other field here is a String.
     */
    public Date createDt;
    public String source;
    public String inPatientAddr;
    public String outPatientAddr;
    public String localOrgId;
    public String inpatientPlaceUse;
    public String inpatientUse;
    public String outpatientUse;
    public String technologyUse;
    public String email;
    public String contactNo;
    public String inpormtant;
    public String otherUse;
    public String zxFlag;
    public String qrCode;

}
