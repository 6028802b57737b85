/*
 * Bundles the available years, per-month entries and the user's monitoring target.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class MonListVo extends BaseVo {


    public List<Integer> year;
    public List<MonListMonthVo> monthlist;
    public MonTarget target;

}
