/*
 * Holds one notice item and its address, listed in BookingFormInfoVo.points.
 */
package com.bs.cloud.model.home.signtakenumber;

import com.bs.cloud.model.BaseVo;

public class PointsVo extends BaseVo {
    public String item;//须知：请您提前30分钟自助取号，以免错过叫号。
    public String address;//一楼自助叫号机取号
}
