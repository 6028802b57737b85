/*
 * Holds one registration record for a list and formats its fields for display. Unlike
 * BookingFormInfoVo, the expert and pick flags are ints, and getExpert and getTakeNo read them.
 * Each give formatter returns an empty string when its time is null.
 */
package com.bs.cloud.model.home.signtakenumber;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.text.SimpleDateFormat;

public class BookingFormListVo extends BaseVo {
    public String age;//年龄**
    public String deptName;//门诊号别名称
    public String doctorName;//号别医生姓名
    public Long endDt;//门诊结束时间
    public String expertFee;//专家费
    public int expertFlag;//专家号标识 1-是, 0-否
    public String feeNo;//费用单号
    public String feeTypeCode;//就医类型**
    public String insuranceFlag;//是否医保(01自费、02医保）**
    public String localDeptId;//科室id
    public String localDoctorId;//医生id
    public String regDeptName; //科室名称
    public String patientId;//病人id**
    public String personName;//患者姓名
    public String regFee;//挂号费**
    public String localRegDeptId;//门诊号别
    public String regRecordId;//挂号流水编号**
    public String diagoniseFee;
    public String regWay;//挂号方式**
    public String sex;//性别*
    public Long startDt;//门诊开始时间
    public Long workDate;//工作日期
    public Long regDate;//挂号时间
    public String totalFee;//总费用
    public Long pickDt;//取号时间
    public int pickFlag;//取号标识 1-是, 0-否

    /**
     * Pick, work and registration times show only the day; start shows date and time, and end
     * shows only the time.
     */
    public String givePickDt() {
        if (pickDt == null)
            return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(pickDt);
    }

    public String giveEndDt() {
        if (endDt == null)
            return "";
        return DateUtil.getDateTime("HH:mm:ss", endDt);
    }

    public String giveStartDt() {
        if (startDt == null)
            return "";
        return DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", startDt);
    }

    public String giveWorkDate() {
        if (workDate == null)
            return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(workDate);
    }

    public String giveRegDate() {
        if (regDate == null)
            return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(regDate);
    }

    /**
     * Plain string concatenation, so a null department or doctor appears as the text null inside
     * the result.
     */
    public String getExpertName() {
        return regDeptName + "(" + doctorName + ")";
    }

    /**
     * Produces yyyy-MM-dd HH:mm:ss — HH:mm:ss, or just the dash when both times are null.
     */
    public String getSeeDoctorTime() {
        return giveStartDt() + " — " + giveEndDt();
    }

    /**
     * An unset int field is 0, so it reads as false here and in getTakeNo.
     */
    public boolean getExpert() {
        return expertFlag == 1;// 专家号标识 1-是, 0-否
    }

    public boolean getTakeNo() {
        return pickFlag == 1;//取号标识 1-是, 0-否
    }
}
