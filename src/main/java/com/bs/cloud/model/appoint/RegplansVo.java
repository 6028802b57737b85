/*
 * One schedule entry for a day and period, with helpers for the booking label, the period name,
 * the date line and the fee. planTime holds the codes declared as constants here, which
 * AppointDocMainVo matches when it builds its weekly grid.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.util.NumUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RegplansVo extends BaseVo {
    /**
     * Source-retention annotation with no members; it carries nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanTimeType {}
    public static final String PLAN_TIME_AM = "1";
    public static final String PLAN_TIME_PM = "2";
    public static final String PLAN_TIME_NT = "3";

    public String address;
    public int availableCount;
    public double charge;
    public String orgId;
    public String planTime;   // 1：上午，2：下午，3晚上
    @Deprecated
    public String planType;
    public String seqId;
    public int totalCount;
    public Long workDate;

    public boolean hasNum() {
        return availableCount > 0;
    }

    /**
     * With slots left the label is 预约, and with slots defined but none left it is 约满. When
     * totalCount is 0, as in the empty placeholder entries, the label is empty.
     */
    public String getText() {
        if (availableCount > 0) {
            return "预约";
        } else if (totalCount > 0 && availableCount == 0) {
            return "约满";
        } else {
            return "";
        }
    }

    /**
     * A null or unknown code gives an empty string rather than an error.
     */
    public String getAmPm() {
        if (planTime == null) {
            return "";
        } else {
            switch (planTime) {
                case PLAN_TIME_AM:
                    return "上午";
                case PLAN_TIME_PM:
                    return "下午";
                case PLAN_TIME_NT:
                    return "晚上";
                default:
                    return "";
            }
        }
    }

    /**
     * Joins the date text, weekday and period name with no separator between them; a null workDate
     * gives an empty string.
     */
    public String getWorkDateStr() {
        if (workDate == null) {
            return "";
        }
        return DateUtil.getDateTime("yyyy-MM-dd", workDate.longValue()) + DateUtil.getWeek(workDate) + getAmPm();
    }

    public String getFeeStr() {
        return "￥" + NumUtil.numberFormat(charge);
    }

    @Override
    public String toString() {
        return "RegplansVo{" +
                "orgId='" + orgId + '\'' +
                ", workDate=" + workDate +
                ", seqId='" + seqId + '\'' +
                ", planTime='" + planTime + '\'' +
                ", planType='" + planType + '\'' +
                ", availableCount=" + availableCount +
                ", totalCount=" + totalCount +
                ", charge=" + charge +
                ", address='" + address + '\'' +
                '}';
    }
}
