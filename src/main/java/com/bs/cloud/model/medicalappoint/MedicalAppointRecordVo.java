/*
 * Carries one medical appointment record as plain public strings with no logic, so dates, flags
 * and the charge stay unparsed text.
 */
package com.bs.cloud.model.medicalappoint;

import com.bs.cloud.model.BaseVo;

public class MedicalAppointRecordVo extends BaseVo {

    public String regDt;
    public String regUserName;
    public String regName;

    public String startDt;
    public String orgFullName;
    public String isPersonal;
    public String charge;

    public String evaluationFlag;
    public String status;
}
