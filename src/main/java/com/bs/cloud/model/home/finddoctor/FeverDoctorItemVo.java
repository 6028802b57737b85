package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

/**
 * 发热哨点登录
 */
public class FeverDoctorItemVo extends BaseVo {

    /**
     * One organization and department link for a doctor.
     */
    public String id;
    public String doctorId;//医生 ID
    public String orgId;//机构编码
    public String orgFullName;//机构全称
    public String orgShortName;
    public String localDoctorId;//院内医生 ID
    public String localDeptId;//院内科室 ID
    public String deptId;//医生科室编码
    public String deptName;
    public String source;//1-外网 2-医联体内网
    /**
     * Only one row per doctor can have "1". All rows may be "0".
     */
    public String mainFlag;//是否是第一主治科室 0-否 1-是（若院内医生属于多个科室，只有一个是第一主治，其余科室为其它主治科室，允许所有科室都是其它主治）
    public String expertFlag;//是否专家 0-否 1-是

}
