/*
 * One record entry inside a year group, with visit or checkup dates, department, doctor and
 * organization codes and names, all kept as strings.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

public class RecordSubItemVo extends BaseVo {

    public String inDate;
    public String outDate;
    public String dicd;
    public String title;
    public String deptName;
    public String doctorName;
    public String checkupDate;
    public String deptCode;
    public String doctorCode;
    public String localOrgId;
    public String orgCode;
    public String orgName;
    public String jzlsh;
    public String mpiid;
    public String optDate;
    public String alwaysCheckDate;
    public String authororganization;

}
