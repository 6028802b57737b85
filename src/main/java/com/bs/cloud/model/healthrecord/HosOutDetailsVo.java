/*
 * Carries one hospital discharge record: admission and discharge diagnosis and condition,
 * discharge advice, treatment process, doctor and organization, all as strings.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

public class HosOutDetailsVo extends BaseVo {

    public String doctorName;
    public String process;
    public String localDoctorId;
    public String orgCode;
    public String outConditions;
    public String outDoctorAdvice;
    public String outDiagnosis;
    public String inConditions;
    public String inDiagnosis;
    public String mpiid;
    public String orgName;

}
