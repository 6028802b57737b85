/*
 * Holds one prescription header with its department, doctor, total and item lines, plus display
 * getters that put a currency sign in front of the total.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class WestMedicalVo extends BaseVo {
    public String deptId;
    public String deptName;
    public String doctorId;
    public String doctorName;
    public String feeType;
    public String feeTypeCode;
    public String feeNo;//单据号
    public String totalFee;
    public String feeName;//西药处方 之后的 （西药+成药）
    public List<WestMedicalItemVo> details;

    public String getDeptName() {
        return StringUtil.notNull(deptName);
    }

    public String getDocName() {
        return StringUtil.notNull(doctorName);
    }

    public String getTotalPrice() {
        return "￥" + StringUtil.notNull(totalFee);
    }

    public String getRemark() {
        // Always returns null and reads no field.
        return null;
    }
}
