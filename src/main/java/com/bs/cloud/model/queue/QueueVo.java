package com.bs.cloud.model.queue;

import com.bs.cloud.model.BaseVo;

/**
 * A patient's place in a queue; queueNo and currentNo are strings, so compare them as text or
 * parse first.
 */
public class QueueVo extends BaseVo {
//    "patientNo":"100329-1" //病历号
//    "queueNo":"9"  //队列号，9
//    "name"  //病人姓名
//    "currentNo":"9" //当前轮到的队列号,9
//    "doctorName":"ceshi"  //医生名,
//    "orgId":"1" //机构id
//    "regDeptId":"2" //科室id
//    "localDoctorId":"435" //医生id
//    "workDate":1479484800000 //日期

    public String patientNo,name,regDeptId,regDeptName;
    public String queueNo,currentNo;
    public Long workDate;
    public String doctorName,orgId,localDoctorId,orgFullname,avgTime;
}
