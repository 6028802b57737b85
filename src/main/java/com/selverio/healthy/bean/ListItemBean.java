/*
 * Holds one measurement record as received: flat identity fields plus a dataMap whose values are
 * JSON strings, one per measured item. convert(int) folds those entries into a single
 * MonitorDataBean by category number. The static convert(MonitorDataBean) splits the
 * comma-separated series of such a bean into per-sample Listener.TimeData points. Both swallow
 * parse errors, skipping bad entries or returning an empty list instead of throwing.
 */
package com.selverio.healthy.bean;

import com.selverio.healthy.utils.StandardValueUtils;
import com.taltavel.view.Listener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItemBean implements Serializable {

    public String id;

    public String merchant_id;
    public String name;   //手机型号（红米Note 4X）
    public String card_no;    //身份证
    public String card_type;  //身份证类型
    public String mobile;     //手机号码

    public String measure_sn;     //测量记录SN
    public String device_id;      //设备id
    public String device_sn;      //设备sn
    public String device_model;   //设备model（华为荣耀4A）
    public String device_title;   //设备title（华为设备-PHONE）
    public String measure_date;   //测量时间
    public String classify_sn;    //类别编码	PHONE
    public String inputer;         //录入人name
    public String item_id;         //测量日记录ID
    public String title;          //测量名称（步数/心率）
    public String value;          //测量名称（10000/75）
    public String oo_value;          //测量名称（60-72）

    /**
     * Starts empty, so convert(int) on a fresh instance returns a bean with none of its fields
     * set.
     */
    public Map<String,String> dataMap = new HashMap<>();


    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * Samples are paired by index across value, babyTime, babyAfm and babyToco, and the count in
     * value sets the number of points. For example, "120,121", "101500,101501", "3,4" and "10,12"
     * give two points. A null string, a non-numeric part or a shorter companion array throws
     * inside the try, and the method returns an empty list, dropping points already built.
     */
    public static List<Listener.TimeData> convert(MonitorDataBean bean) {
        List<Listener.TimeData> timeDatas;// 图形列表的实体数据
        try {
            String heartRateS[] = bean.value.split(",");
            //  HHmmss
            String timeS[] = bean.babyTime.split(",");
            String fhrS[] = bean.babyAfm.split(",");
            String tocoS[] = bean.babyToco.split(",");
            timeDatas = new ArrayList<>();
            for (int i = 0; i < heartRateS.length; i++) {
                Listener.TimeData timeData = new Listener.TimeData();
                timeData.time = Long.parseLong(timeS[i]);
                timeData.heartRate = Integer.parseInt(heartRateS[i]);
                timeData.afmWave = Integer.parseInt(fhrS[i]);
                timeData.tocoWave = Integer.parseInt(tocoS[i]);
                timeDatas.add(timeData);
            }
        } catch (Exception e) {
            timeDatas = new ArrayList<>();
        }
        return timeDatas;
    }

    /**
     * Each dataMap value is parsed as JSON with a title and a value, plus optional lower and
     * upper, which stay "0" unless present. Entries whose value is "0" are skipped, and that
     * includes any entry whose JSON fails to parse. The category number decides which bean fields
     * a matching title fills; numbers not handled below fill no measurement field.
     */
    public MonitorDataBean convert(int classifyId) {
        MonitorDataBean bean = new MonitorDataBean();
        for (String child : dataMap.keySet()) {
            String title = "";
            String value = "0";
            String lower = "0";
            String upper = "0";
            try {
                JSONObject object = new JSONObject(dataMap.get(child));
                title = object.getString("title");
                value = object.getString("value");
                // lower is read first, so when it is missing the jump to the catch also leaves
                // upper at "0", even if upper is present.
                try {
                    lower = object.getString("lower");
                    upper = object.getString("upper");
                } catch (JSONException e) {
                }
            } catch (JSONException e) {
            }
            if ("0".equals(value)) {
                continue;
            }
            // blood pressure
            if (classifyId == 0) {
                if ("收缩压".equals(title)) {
                    bean.systolic = value;
                    bean.lower = lower;
                    bean.upper = upper;
                } else if ("舒张压".equals(title)) {
                    bean.diastolic = value;
                    bean.lower2 = lower;
                    bean.upper2 = upper;
                }
            } else if (classifyId == 4) {
                if ("体重".equals(title)) {
                    bean.value = value;
                    bean.lower = lower;
                    bean.upper = upper;
                }
            } else if (classifyId == 1) {
                // This branch copies lower but not upper.
                if ("血氧饱和度".equals(title)) {
                    bean.value = value;
                    bean.lower = lower;
                }
            } else if (classifyId == 5) {
                // isBeforeEat returns a Boolean. A null or false result sends the entry to the
                // postprandial fields, so any title it does not recognise is treated as
                // after-meal.
                Boolean isBeforeEat = StandardValueUtils.isBeforeEat(title);
                if (isBeforeEat != null && isBeforeEat) {
                    bean.fastingXT = value;
                    bean.lower = lower;
                    bean.upper = upper;
                } else {
                    bean.postprandialXT = value;
                    bean.lower2 = lower;
                    bean.upper2 = upper;
                }
            } else if (classifyId == 7) {
                if ("脂肪含量".equals(title)) {
                    bean.fat = value;
                } else if ("体质指数".equals(title)) {
                    bean.BMI = value;
                } else if ("基础代谢".equals(title)) {
                    bean.BMR = value;
                }
            } else if (classifyId == 2) {
                if ("体温".equals(title)) {
                    bean.value = value;
                    bean.lower = lower;
                    bean.upper = upper;
                }
            } else if (classifyId == 8) {
                if ("心率".equals(title)) {
                    bean.value = value;
                    bean.lower = lower;
                    bean.upper = upper;
                }
            } else if (classifyId == 10) {
                // fetal monitoring
                if ("预产周".equals(title)) {
                    bean.babyExpectedDate = value;
                } else if ("时间".equals(title)) {
                    // These strings are the comma-separated series that the static convert later
                    // splits by index, so their counts must line up.
                    bean.babyTime = value;
                } else if ("胎心率".equals(title)) {
                    bean.value = value;
                    bean.lower = lower;
                    bean.upper = upper;
                } else if ("胎动波形".equals(title)) {
                    bean.babyAfm = value;
                } else if ("宫缩曲线".equals(title)) {
                    bean.babyToco = value;
                }
            }
            // The source is recomputed for every kept entry from device_sn: "00" gives 1, "mobile"
            // gives 3, and anything else, including null, gives 2.
            if ("00".equals(device_sn)) {
                bean.source = 1;
            } else if ("mobile".equals(device_sn)) {
                bean.source = 3;
            } else {
                bean.source = 2;
            }
            // These fields are overwritten by each kept entry, so title ends up as the title of
            // the last kept entry. With the default HashMap, key order, and so which title wins,
            // is not fixed.
            bean.title = title;
            bean.id = device_id;
            bean.date = measure_date;
            bean.operator = inputer;
        }
        return bean;
    }




}
