/*
 * Holds one queue entry for a doctor or department and derives display values from it: the name
 * and icon fall back to the department when doctorName is empty, and the remaining count chooses
 * the colour and text.
 */
package com.bs.cloud.model.queue;

import android.text.TextUtils;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.util.StringUtil;

public class QueueOtherVo extends BaseVo {
//    "remainderCount":3  剩余多少号(number)
//    "queueNo":"4" 队列号(string)
//    "workDate":1479484800000 工作日期
//    "stopFlag":"1"    停诊标志（0=挂号  1=停诊）
//    "avgTime":"" 叫下一个平均时长
//    "regDeptName":"耳鼻喉科"  挂号科室名称
//    "regCount":5  放号数(number)
//    "regSourceCount":31号源数(number),
//    "currentNo":"1"  当前多少号(string)
//    "doctorName":""  医生姓名
//    "planTime":"上午"  上下午
//    "planType":"0" 上下午编号

    public int remainderCount,regCount,regSourceCount;
    public String queueNo,stopFlag,avgTime,regDeptName,currentNo,doctorName,planTime;
    public Long workDate;

    public String planType,localDoctorId,localRegDeptId,orgId;

    public String getName(){
        if(TextUtils.isEmpty(doctorName))
            return StringUtil.notNull(regDeptName);
        else
            return doctorName;
    }

    /**
     * Five or fewer remaining gives red: 5 is red, 6 gets actionbar_bg.
     */
    public int getRegColor(){
        return remainderCount<=5?R.color.red:R.color.actionbar_bg;
    }

    /**
     * A count of 999 shows as "不限号" only when the build flag isQueueShowNotLimit is on; otherwise
     * 999 is printed as a number like any other count.
     */
    public String getRemainderCountStr(){
        if(BuildConfigUtil.isQueueShowNotLimit && remainderCount == 999)
            return "不限号";
        else
            return String.valueOf(remainderCount);
    }
    /**无医生姓名时返回科室图标，否则返回医生图标*/
    public int getIvRes(){
        if(TextUtils.isEmpty(doctorName))
            return R.drawable.queue_dept;
        else
            return R.drawable.queue_doctor;
    }
}
