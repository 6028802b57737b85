/*
 * Sub-department record used for appointments, with status, scheduling and address fields. The two
 * helpers turn the string queue flag and the integer code status into booleans.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

public class DeptSubBaseVo extends BaseVo {
    /**
     * 状态 1启用 0禁用
     */
    public String status;
    public String lastModify;
    /**
     * 预约科室id
     */
    public String deptId;
    /**
     * 预约科室名称
     */
    public String regDeptName;

    /**
     * 0不排班，1排班
     */
    public String queueFlag;

    /**
     * 是否主科室（未知）
     */
    public String mainFlag;

    /**
     * 所属院区id
     */
    public String localDeptId;
    public String localRegDeptId;

    /**
     * 院区详细地址
     */
    public String deptAddress;
    public String orgId;
    public String regDeptId;

    public int codeStatus;

    /**
     * 是否排班
     *
     * @return
     */
    public boolean isQueue() {
        // TextUtils.equals accepts null, so a missing queueFlag simply gives false.
        return TextUtils.equals("1", queueFlag);
    }

    /**
     * 是否支持源
     *
     * @return
     */
    public boolean isHasCodeSrouce() {
        // Any codeStatus other than 1, including the field's default of 0, gives false.
        return codeStatus == 1;
    }

}
