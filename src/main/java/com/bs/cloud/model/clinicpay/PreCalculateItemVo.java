/*
 * One labelled amount from a pre-settlement result, shown by its displayName.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;

public class PreCalculateItemVo extends BaseVo {
    public String displayName;
    public double value;
}
