/*
 * One fee entry the user can tick for payment. An entry whose required is "1" always reports
 * itself as selected, so getSelectRes shows the same image as a ticked entry. The fields listed in
 * JSONType are left out by fastjson.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

/**
 * 费用类型
 */
@JSONType(ignores = {"feeDesc", "feeDate","totalFee","required","isSelected"})
public class FeeItemVo extends BaseVo {
    public String feeNo;
    public String diagnosisRecordId = "";
    public String feeType;
    public String feeDesc;
    public String feeTypeCode;
    public String feeDate;
    public double totalFee;
    public String required = "0";       //是否必须课是否选择的判断

    public boolean isSelected;//忽略属性

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        // A required entry reads as selected even after setSelected(false), because the stored
        // flag is never consulted for it.
        return isRequired()?true:isSelected;
    }

    public boolean isRequired() {
        return TextUtils.equals("1", required);
    }

    public int getSelectRes() {
        return isSelected() ? R.drawable.btn_checked_n : R.drawable.btn_checked_p;
    }
}
