/*
 * Holds one visit with its unpaid fee records, labels it as department plus doctor, and selects or
 * clears all of its fee details at once.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class UnpayedNewVo extends BaseVo {
    public String patientId = "";
    public String diagnosisRecordId = "";
    public String deptId = "";//科室编码
    public String deptName = "";//科室名称
    public String doctorId = "";//医生编码
    public String doctorName = "";//医生名称
    public String diagnosisDate;//格式2019-01-01
    public ArrayList<UnpayedNewTwoVo> feeRecords;
    public boolean isSelected;

    public String getName() {
        // With the empty defaults this gives "()"; a name later set to null prints as "null".
        return deptName + "(" + doctorName + ")";
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets each detail's flag directly through the nested loops and skips records with no detail
     * list; the fee records' own isSelected fields are not changed.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (feeRecords == null) return;
        for (UnpayedNewTwoVo vo :
                feeRecords) {
            if (vo.feeDetails == null) continue;
            for (UnpayedNewThreeVo threeVo:
                 vo.feeDetails) {
                threeVo.setSelected(isSelected);
            }
        }
    }

    public int getSelectRes() {
        return isSelected() ? R.drawable.btn_checked_n : R.drawable.btn_checked_p;
    }
}
