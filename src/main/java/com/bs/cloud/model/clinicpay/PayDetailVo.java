/*
 * Header of a fee batch for one department and doctor, holding its PayDetailItemVo lines. Its
 * getters mirror HerbalMedicalVo for display.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class PayDetailVo extends BaseVo {
    public String deptId;
    public String deptName;
    public String doctorId;
    public String doctorName;
    public String feeNo;        //缴费批次号
    public String feeType;      //费用种类（西药费，中药费，检查费等）
    public String feeTypeCode;  //费用种类编码
    public String feeName;      //批次名称
    public String totalFee;     //总金额
    public List<PayDetailItemVo> details;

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
        // Always null here, whereas HerbalMedicalVo returns usage, so callers must handle a null
        // remark.
        return null;
    }
}
