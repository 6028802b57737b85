/*
 * Public-field record pairing a doctorId with orgId and deptId; mainFlag defaults to "0", and
 * expertFee, a boxed Double, may stay null.
 */
package com.bs.cloud.model.common;

/***
 * 机构医生
 *
 */
public class OrgDocterVo {
    public int id;
    public String doctorId;
    public String localDoctorId;
    public String orgId;
    public String deptId;
    public String orgFullName;
    public String orgShortName;
    public String expertFlag;
    public String deptName;
    public Double expertFee;
    public String mainFlag="0";
    public String localDeptId;

}
