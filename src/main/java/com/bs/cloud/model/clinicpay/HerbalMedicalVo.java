/*
 * Header of a herbal fee batch, with its item lines in details. The getters wrap fields in
 * StringUtil.notNull for display and put the yuan sign before the total.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class HerbalMedicalVo extends BaseVo {
    public String feeType;
    public String feeTypeCode;
    public String feeNo;
    public String feeDate;
    public String feeName;
    public String deptName;
    public String deptId;
    public String doctorName;
    public String doctorId;
    public String decoctionDesc;
    public String usage;
    public String totalFee;
    public int quantity;
    public List<HerbalMedicalItemVo> details;


    public String getDeptName() {
        return StringUtil.notNull(deptName);
    }

    public String getDocName() {
        return StringUtil.notNull(doctorName);
    }

    public String getTotalPrice() {
        return "￥" + StringUtil.notNull(totalFee);
    }

    /**
     * The remark shown is the usage field; no separate remark field exists here.
     */
    public String getRemark() {
        return StringUtil.notNull(usage);
    }
}
