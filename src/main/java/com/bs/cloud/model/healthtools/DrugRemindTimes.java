/*
 * One reminder time of a drug reminder, linked back to it by drugRemindId.
 */
package com.bs.cloud.model.healthtools;

import com.bs.cloud.model.BaseVo;

public class DrugRemindTimes extends BaseVo {
    public String remindTimeDateId; //"1":"提醒ID",
    public String drugRemindId; //"2":"用药提醒ID",
    public String remindTime; //"10:39":"提醒时间"

}
