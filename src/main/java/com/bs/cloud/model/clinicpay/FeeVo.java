/*
 * One visit's bill, grouping its fee entries under department and doctor. Selecting the bill
 * passes the same flag down to every FeeItemVo. Required items still read as selected after the
 * bill is deselected.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;

import java.util.ArrayList;

/**
 * 费用
 */
public class FeeVo extends BaseVo {
    public String patientId = "";
    public String diagnosisRecordId = "";
    public Long diagnosisDate;
    public String deptId = "";
    public String deptName = "";
    public String doctorId = "";
    public String doctorName = "";
    public ArrayList<FeeItemVo> feeRecords;

    public boolean isSelected;//忽略属性

    public String getDateStr() {
        // Formats diagnosisDate through DateUtil with the pattern yyyy-MM-dd. A null date gives an
        // empty string.
        return diagnosisDate == null ? "" : DateUtil.getDateTime("yyyy-MM-dd", diagnosisDate.longValue());
    }

    public String getName() {
        // For example, deptName "Dept" and doctorName "Doc" give "Dept(Doc)".
        return deptName + "(" + doctorName + ")";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // A null feeRecords list is skipped, so only the bill's own flag changes.
        if (feeRecords != null) {
            for (FeeItemVo vo : feeRecords) vo.setSelected(selected);
        }
    }

    public int getSelectRes() {
        return isSelected() ? R.drawable.btn_checked_n : R.drawable.btn_checked_p;
    }
}
