/*
 * Holds one unpaid fee detail and its selection state; a required fee always reads as selected.
 */
package com.bs.cloud.model.clinicpay;

import android.text.TextUtils;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

public class UnpayedNewThreeVo extends BaseVo {
    public String patientId = "";
    public String feeNo;
    public String feeType;
    public String feeTypeCode;
    public String feeDate;//格式2019-01-01
    public String feeDesc;
    public String required = "0";//是否必要收费： 0-否  1是
    public double totalFee;
    public String diagnosisRecordId = "";
    public boolean isSelected;
    public boolean errStatus;//检查检验项目是否多执行科室，0-单执行科室，1-多执行科室
    public boolean medStatus;//检查检验项目是否需要医技确认，0-不需要确认，1-需要要确认
    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
    }
    /**
     * A required item (required equals "1") reports selected whatever setSelected stored, so
     * getSelectRes also shows it as checked.
     */
    public boolean isSelected() {
        if (isRequired()) return true;
        return isSelected;
    }
    public boolean isRequired() {
        return TextUtils.equals("1", required);
    }
    public int getSelectRes() {
        // Selected items get btn_checked_n and unselected ones get btn_checked_p.
        return isSelected() ? R.drawable.btn_checked_n : R.drawable.btn_checked_p;
    }
}
