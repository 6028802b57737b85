/*
 * A guidance entry pairing an item name with an address string.
 */
package com.bs.cloud.model.clinicpay;

import com.bs.cloud.model.BaseVo;

public class RecordGuidesVo extends BaseVo {
    public String itemName;
    public String address;
}
