/*
 * Describes a doctor evaluation target, built empty or from an AppointHisVo, and tells which
 * action is open: canFirstEvaluation when evaluationFlag is "0", canAddEvaluation when both flags
 * are "1".
 */
package com.bs.cloud.model.evaluate;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.util.DateUtil;

public class EvaluateDoctorVo extends  BaseVo {

    public int id;
    public String addEvaluationFlag;
    public String doctorName;
    public String regDeptName;
    public Long clinicDt;
    public String doctorLevelText;
    public String orgFullName;
    public String addTime;
    public String evaluationFlag;
    public String doctorId;
    public String businessId;
    public int priorLevel;
    public String objectId;
    public String objectType;
    public String objectTypeText;
    public String businessType;
    public String businessTypeText;

    public EvaluateDoctorVo(){

    }
    /**
     * Copies the appointment record; doctorId and objectId both take clinicDoctorId, and
     * businessId is hisVo.id turned to text, e.g. 42 becomes "42"; addTime and the type fields
     * stay null.
     */
    public EvaluateDoctorVo(AppointHisVo hisVo){
        this.addEvaluationFlag=hisVo.addEvaluationFlag;
        this.evaluationFlag=hisVo.evaluationFlag;
        this.doctorName=hisVo.clinicDoctorName;
        this.doctorLevelText=hisVo.doctorLevelText;
        this.regDeptName=hisVo.regDeptName;
        this.orgFullName=hisVo.orgFullName;
        this.clinicDt=hisVo.clinicDt;

        this.doctorId=hisVo.clinicDoctorId;
        this.businessId=String.valueOf(hisVo.id);
        this.priorLevel=hisVo.priorLevel;
        this.objectId=hisVo.clinicDoctorId;
    }

    public boolean canAddEvaluation(){
        // TextUtils.equals accepts null, so an unset flag just gives false rather than throwing.
        return TextUtils.equals("1", addEvaluationFlag) && TextUtils.equals("1", evaluationFlag)  ;
    }
    public boolean canFirstEvaluation(){
        return TextUtils.equals("0", evaluationFlag);
    }

    public String getDateStr(){
        // A null clinicDt gives an empty string rather than reaching DateUtil.
        return  clinicDt==null?"":DateUtil.getDateTime("yyyy-MM-dd",clinicDt);
    }
}
