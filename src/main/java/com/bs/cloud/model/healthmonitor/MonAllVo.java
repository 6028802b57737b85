/*
 * Groups a monitoring target with reading lists for 1, 7, 14, 30 and 365 days, plus the latest
 * single reading in last.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class MonAllVo extends BaseVo {

    public MonTarget mytarget;
    public ArrayList<MonBaseDataVo> day_1;
    public ArrayList<MonBaseDataVo> day_7;
    public ArrayList<MonBaseDataVo> day_14;
    public ArrayList<MonBaseDataVo> day_30;
    public ArrayList<MonBaseDataVo> day_365;
    public MonBaseDataVo last;
}
