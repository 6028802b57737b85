/*
 * Holds one measurement record as public fields covering readings such as blood pressure, glucose,
 * weight, body fat, temperature and pregnancy-related values, plus the time it was taken. The
 * class is Serializable so a whole record can be passed along as one object. Records sort
 * chronologically through compareTo on dataTime. Two getters turn the numeric codes in bodytype
 * and source into Chinese display labels.
 */
package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * 
 * @Description 小项详情一条测量数据信息
 */
public class MonitorDataBean implements Serializable, Comparable<MonitorDataBean> {

    private static final long serialVersionUID = 1046867980469709701L;
    public Devices deivce; // 所属设备信息
    /**
     * 用户ID
     */
    public String creater;
    /**
     * 数据ID
     */
    public String id;
    public String lower3;
    /**
     * 最小值
     */
    public String lower;

    /**
     * 五级血压下限值
     */
    public String lower2;

    public String babyToco;//宫缩
    public int category;
    public String speekContent;
    public String babyExpectedDate;
    public String babyTime;
    public long ecn;
    public String babyAfm;
    public String date;

    /**
     * 测量次序 1-餐前 2-餐后
     */
    public String bg;
    /**
     * 测量数值
     */
    public String value;

    public String operator;
    /**
     * 项目名称---存储的是日期
     */
    public String title;

    public String bodytype;

    /**
     * 最大值
     */
    public String upper;
    /**
     * 五级血压上限值
     */
    public String upper2;
    /**
     * 收缩压
     */
    public String systolic;
    /**
     * 舒张压
     */
    public String diastolic;
    /**
     * 脉率
     */
    public String pulse;
    /**
     * 血氧
     */
    public String xueyang;
    /**
     * 平均心率
     */
    public String avgheartrate;
    /**
     * 备注
     */
    public String desc;
    /**
     * 测量时间
     */
    public String created;
    /**
     * 数据状态
     */
    public String state;
    public String modified;
    /**
     * 操作人
     */
    public String modifier;
    public String tiwen; //体温
    /**
     * 体重
     */
    public String tizhong;

    public String BMR;
    /**
     * 身体质量指数
     */
    public String BMI;
    /**
     * 脂肪率
     */
    public String fat;

    /**
     * 1-手动记录 2-设备测量 3-手机测量
     */
    public int source;

    public int year;

    public int month;

    public int day;

    public int hour;

    public int minute;

    public int second;

    /**
     * Sole sort key used by compareTo; the separate year to second fields play no part in
     * ordering.
     */
    public long dataTime;

    /**
     * 空腹血糖
     */
    public String fastingXT;
    /**
     * 餐后血糖
     */
    public String postprandialXT;

    public int bg_type;

    public int status;

    /**
     * 1 手动 2 蓝牙 3 手机
     */
    public int meter_type;

    /**
     * Orders ascending by dataTime, so sorting a list puts the earliest measurement first; equal
     * timestamps compare as 0.
     */
    @Override
    public int compareTo(MonitorDataBean another) {
        // Compares the two longs directly instead of subtracting them, because a long difference
        // cast to int could lose its sign.
        if (dataTime > another.dataTime) {
            return 1;
        } else if (dataTime < another.dataTime) {
            return -1;
        }
        return 0;
    }

    /**
     * A switch on a String throws NullPointerException when bodytype is null, so callers need a
     * non-null code; any unlisted code, such as "9", falls back to the "标准" label.
     */
    public String getBodytypeStr() {
        switch (bodytype) {
        case "1":
            return "消瘦";
        case "2":
            return "标准";
        case "3":
            return "隐藏性肥胖";
        case "4":
            return "健壮";
        case "5":
            return "肥胖";
        }
        return "标准";
    }

    /**
     * Unlisted codes keep their number in the label, so source 7 becomes "未知来源7".
     */
    public String getSource() {
        switch (source) {
        case 1:
            return "手动记录";
        case 2:
            return "设备测量";
        case 3:
            return "手机测量";
        }
        return "未知来源"+source;
    }
}
