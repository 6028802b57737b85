/*
 * Groups the unpaid fee details of one precalculation under a department and passes its selection
 * down to those details.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class UnpayedNewTwoVo extends BaseVo {
    public String precalId = "";
    public String deptName = "";
    public ArrayList<UnpayedNewThreeVo> feeDetails;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Stores the flag, then pushes it to each detail; a null detail list stops after the flag is
     * stored, and required details still read as selected.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (feeDetails == null) return;
        for (UnpayedNewThreeVo vo :
                feeDetails) {
            vo.setSelected(isSelected);
        }
    }
}
