/*
 * Holds one checkup item's result with its unit, reference value, memo and name.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

public class PhyDeptProjectDetailsVo extends BaseVo {

    public String memo;
    public String name;
    public String reference;
    public String result;
    public String unit;

}
