/*
 * Serializable carrier for one set of readings in which every value is a String. Numbers, series
 * and dates keep whatever format the producer gave them, and callers must parse them. There is no
 * constructor logic or validation, and readings that are never set stay null.
 */
package com.selverio.healthy.bean;

import java.io.Serializable;

public class MeasureDataBean implements Serializable {
    public String diastolic;//舒张压
    public String systolic;//收缩压
    public String heartRate;//心率
    public String step;//步数
    public String fastingBlood;//空腹血糖
    public String postprandialBlood;//餐后2小时
    public String bmi;//体质指数
    public String oxygenSaturation;//血氧饱和度
    public String temperature;//体温
    public String height;//身高
    public String weight;//体重
    public String bmr;//基础代谢
    public String fat;//脂肪含量
    public String babyAfm;//胎动波形
    public String babyToco;//宫缩曲线
    public String babyHeart;//胎心率
    public String babyTime;//实时时间
    public String babyExpectedDate;//预产周
    public String measureDate;//测量时间

    /**
     * Lists every field except measureDate, so logs built from this string do not show the
     * measurement time. Unset fields print as the text null.
     */
    @Override
    public String toString() {
        return "MeasureDataBean{" +
                "diastolic='" + diastolic + '\'' +
                ", systolic='" + systolic + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", step='" + step + '\'' +
                ", fastingBlood='" + fastingBlood + '\'' +
                ", postprandialBlood='" + postprandialBlood + '\'' +
                ", bmi='" + bmi + '\'' +
                ", oxygenSaturation='" + oxygenSaturation + '\'' +
                ", temperature='" + temperature + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", bmr='" + bmr + '\'' +
                ", fat='" + fat + '\'' +
                ", babyAfm='" + babyAfm + '\'' +
                ", babyToco='" + babyToco + '\'' +
                ", babyHeart='" + babyHeart + '\'' +
                ", babyTime='" + babyTime + '\'' +
                ", babyExpectedDate='" + babyExpectedDate + '\'' +
                '}';
    }
}
