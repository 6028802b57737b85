/*
 * Wraps an appointment record with its address, fee and flags. Whether it can be booked is read
 * from containOrg alone, not havePlan.
 */
package com.bs.cloud.model.appoint.his;

import com.bs.cloud.model.BaseVo;
import com.dallavan.baselib.util.NumUtil;

public class AppointDetailVo extends BaseVo {
    public boolean containOrg;          // 是否医院列表还存在
    public boolean havePlan;            // 是否有计划
    public String address;              // 地址
    public double charge;               // 收费
    public AppointHisVo record;

    public String getFeeStr() {
        return "￥" + NumUtil.numberFormat(charge);
    }

    public boolean isAppoint() {
        return containOrg;
    }
}
