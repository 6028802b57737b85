/*
 * Decoded monitoring reading from a record's JSON. Which fields are filled depends on the monitor
 * type, and unset ones stay 0. Static tables hold the eight sugar-time labels.
 */
package com.bs.cloud.model.healthmonitor;

import android.support.v4.util.ArrayMap;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class MonDataVo extends BaseVo {

    /**
     * Keys 0–7 match the indices in sugarList, so a sugartype can be used either way.
     */
    public static ArrayMap<Integer, String> sugarMap = new ArrayMap<>();
    public static ArrayList<String> sugarList = new ArrayList<>();
    public static ArrayList<String> sugarList2 = new ArrayList<>();

    static {
        sugarList.add("凌晨");
        sugarList.add("早餐前");
        sugarList.add("早餐后");
        sugarList.add("午餐前");
        sugarList.add("午餐后");
        sugarList.add("晚餐前");
        sugarList.add("晚餐后");
        sugarList.add("睡前");
        // "全部" goes first, so every index in sugarList2 is one higher than the matching sugartype.
        sugarList2.add("全部");
        sugarList2.addAll(sugarList);
        sugarMap.put(0, "凌晨");
        sugarMap.put(1, "早餐前");
        sugarMap.put(2, "早餐后");
        sugarMap.put(3, "午餐前");
        sugarMap.put(4, "午餐后");
        sugarMap.put(5, "晚餐前");
        sugarMap.put(6, "晚餐后");
        sugarMap.put(7, "睡前");
    }

    public int sugartype;

    /**
     * sugar : 113
     */

    public double sugar;

    /**
     * weight : 67
     */

    public double weight;

    /**
     * step : 8123
     */

    public int step;


    /**
     * sbp : 120
     * dbp : 123
     * bpm : 72
     */

    public int sbp = 0;
    public int dbp = 0;
    public int bpm = 0;

    /**
     * Returns null for a sugartype outside 0–7.
     */
    public String getSugarTypeStr() {
        return sugarMap.get(sugartype);
    }
}
