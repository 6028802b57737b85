/*
 * Holds a user's message notification settings: record identifiers plus one switch per message
 * category, and for sound and vibration.
 */
package com.bs.cloud.model.my;

import com.bs.cloud.model.BaseVo;

public class SettingMsgVo extends BaseVo {

    private static final long serialVersionUID = 1L;

    public String id;
    public String mpiId;
    public String roleId;
    public String userId;
    public String recordId;
       
    /**
     * Each switch is a string that starts as "1", so code that sets only some switches leaves the
     * rest at "1".
     */
    public String globalSwitch = "1"; // 消息全局接收
    public String systemSwitch = "1"; // 系统消息接收
    public String medicalSwitch = "1"; // 就医消息接收
    public String serviceSwitch = "1"; // 医护消息接收
    public String servicePatientSwitch = "1"; // 服务患者接收
    public String officialSwitch = "1"; // 公文消息接收
    public String approvalSwitch = "1"; // 审批消息接收
    public String cooperateSwitch = "1"; // 协作提醒接收
    public String incidentSwitch = "1"; // 不良事件接收
    public String outHospitalCareSwitch = "1"; // 出院关怀接收
    public String resourceEventSwitch = "1"; // 资源事件接收
    public String soundSwitch = "1"; // 声音
    public String vibrateSwitch = "1"; // 震动
    public String familyDoctorSwitch = "1"; //家庭医生
}
