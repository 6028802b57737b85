/*
 * Holds one booked clinic visit and formats its millisecond timestamps for display. Each give
 * formatter returns an empty string when its time is null, and getSeeDoctorTime joins the start
 * and end results.
 */
package com.bs.cloud.model.home.signtakenumber;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class BookingFormInfoVo extends BaseVo {
    public String age;// 年龄
    public String clinicNo;// 取号序号
    public String deptName;// 门诊号别名称
    public String doctorName;// 号别医生姓名
    public Long endDt;// 门诊结束时间
    public String expertFlag;// 专家号标识 1-是, 0-否
    public String localDeptId;// 科室id
    public String regDeptName;//科室名称
    public String localDoctorId;// 医生id
    public String personName;// 患者姓名
    public String queueNo;// 就诊排队号
    public String sex;// 性别
    public String regId;// 挂号流水号
    public Long startDt;// 门诊开始时间
    public Long workDate;// 工作时间
    public String localRegDeptId;// 门诊号别

    public String giveWorkDate() {
        if (workDate == null)
            return "";
        // SimpleDateFormat formats a Long as milliseconds since the epoch, in the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(workDate);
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

    /**
     * Start shows the full date but end shows only the time, giving yyyy-MM-dd HH:mm:ss —
     * HH:mm:ss. With both times null the result is just the dash.
     */
    public String getSeeDoctorTime() {
        return giveStartDt() + " — " + giveEndDt();
    }

    public List<PointsVo> points; //    "points":[{"item":"请您提前30分钟自助取号，以免错过叫号。","address":"一楼自助叫号机取号"}]

    /**
     * Returns a label, not a boolean: the expert clinic label only for flag "1", the general
     * clinic label otherwise.
     */
    public String isExpert() {
        if ("1".equals(expertFlag))
            return "专家门诊";
        return "普通门诊";
    }
}
