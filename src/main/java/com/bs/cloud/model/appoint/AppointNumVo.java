/*
 * One time slot with total and remaining counts; labels read as "startTime-endTime" and 余 plus the
 * count, e.g. "余3".
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;

public class AppointNumVo extends BaseVo {
    public int availableCount;
    public String endTime;
    public String startTime;
    public String timeId;
    public int totalCount;

    public String getName(){
        return startTime+"-"+endTime;
    }

    public String getInfo(){
        return "余"+availableCount;
    }

    public boolean isAppoint(){
        return availableCount>0;
    }
}
