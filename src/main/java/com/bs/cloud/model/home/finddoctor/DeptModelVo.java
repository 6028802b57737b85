/*
 * Department data combining registration department, organization and doctor fields with local and
 * standard department codes and a sign-up source. The no-arg constructor leaves everything at
 * defaults; regDeptId, rmRegDeptId and regDeptName start as empty strings. The five-argument
 * constructor fills only the doctor, organization and registration department fields.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class DeptModelVo extends BaseVo {
    private static final long serialVersionUID = 1L;

    public String id;
    public String areaCode;
    public String bizType;
    public String inpormtant;
    public String diagoniseFee;
    public String regFee;
    public String queueFlag;
    public String queueSize;
    public String zxFlag;
    public String regDeptId = "";
    public String rmRegDeptId = "";
    public HosVo organization;
    public String regDeptName = "";
    public DoctorVo doctor;
    public String expertFlag;
    public String description;
    public String hospitalName;
    public String doctorname;
    public String departmentId;
    public String name;
    public String hospitalId;
    public String departmentName;
    public String diseaseName;
    public boolean isSearch;

    public String localDeptId;//院内科室代码
    public String localDeptPid;//院内上级科室代码
    public String stardardDeptId;//标准科室代码
    public String stardardDeptCode;//标准科室父级代码
    public String stardardDeptName;//标准科室父级名称
    public String stardardDeptPid;//标准科室父级代码
    public String deptAddress;//科室地址描述
    public String deptType;//科室分类
    public String orgFullName;//机构全称
    public String localOrgId;//机构代码


    /**
     * deptName and deptId go into regDeptName and regDeptId, and every field not assigned here
     * keeps its default.
     */
    public DeptModelVo(String localDoctorId, String orgId, String deptName, String deptId, String orgName) {
        this.localDoctorId = localDoctorId;
        this.orgId = orgId;
        this.regDeptName = deptName;
        this.regDeptId = deptId;
        this.orgName = orgName;
    }

    public String localDoctorId;
    public String orgId;
    public String orgName;

    public DeptModelVo() {
    }

    /**
     * A primitive int, so it reads 0 until set.
     */
    public int signSoure;//签约来源：0城惠保1其它

}
