/*
 * One doctor message: doctor name, level, introduction, department, phone, sitting time and place,
 * with createDt and the validity window held as Long values.
 */
package com.bs.cloud.model.home.docmsg;

import com.bs.cloud.model.BaseVo;

public class DocVo extends BaseVo {
    public Long createDt;
    public String doctorLevel;
    public String doctorName;
    public int doctorMessageId;
    public String introduce;
    public String orgFullName;
    public String professionalOrgFullName;
    public String deptName;
    public String prepareTelephone;
    public String sitSeeTimeDesc;
    public String sitSeeAddress;
    public Long validBeginDate;
    public Long validEndDate;
}
