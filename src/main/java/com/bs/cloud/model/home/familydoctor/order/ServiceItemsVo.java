/*
 * Holds one service item of a signed package, with its booking flag, finish flag, remaining and
 * total counts. It derives a single order-state code and display strings from these.
 * giveOrderState joins the three flag checks into one code.
 */
package com.bs.cloud.model.home.familydoctor.order;

import com.bs.cloud.model.BaseVo;

/**
 * 套餐服务
 */
public class ServiceItemsVo extends BaseVo {
    /**
     * 团队签约代码
     */
    public String signServiceId;
    public int finishFlag;
    /**
     * 剩余次数
     */
    public int remainTimes;
    /**
     * 服务代码
     */
    public String spServiceId;
    public String serviceName;
    /**
     * 可预约
     */
    public String appointmentFlag;
    /**
     * 可咨询
     */
    public String helpDoc;
    public String tel;
    /**
     * 服务次数
     */
    public int times;
    /**
     * 服务描述
     */
    public String serviceDesc;

    public final String ORDER = "1";
    public final String UNORDER = "0";
    public final String NOTNUMBER = "2";
    public final String OUTDATE = "3";
    private final int FINISH = 1;

    public boolean isAppointmentFlag() {
        if (ORDER.equals(appointmentFlag)) {
            return true;
        }
        return false;
    }

    public boolean isFinishFlag() {
        if (FINISH == finishFlag) {
            return true;
        }
        return false;
    }

    public boolean isRemainTimes() {
        // True when no uses remain, including negative counts, which is the opposite of what the
        // name might suggest.
        return remainTimes <= 0;
    }

    public String giveOrderState() {
        // Later checks override earlier ones, so finished beats out-of-count, and out-of-count
        // beats bookable. For example, appointmentFlag "1" with remainTimes 0 and finishFlag 0
        // gives "2". With finishFlag 1 as well, it gives "3".
        String orderState = UNORDER;
        if (isAppointmentFlag()) {
            orderState = ORDER;
        }
        if (isRemainTimes()) {
            orderState = NOTNUMBER;
        }
        if (isFinishFlag()) {
            orderState = OUTDATE;
        }
        return orderState;
    }

    public String giveRemainTimes() {
        if (remainTimes <= 0) {
            // A negative count is shown as zero rather than as a negative number.
            return "余0次";
        }
        return "余" + remainTimes + "次";
    }

    public String giveTimes() {
        if (times <= 0) {
            return "共0次";
        }
        return "共" + times + "次";
    }

    public float giveProgress() {
        if (remainTimes > 0 && times > 0) {
            // The result is the remaining share of the total, so 3 of 10 gives 0.3. When either
            // count is zero or below it returns 1, a full bar. If remainTimes is greater than
            // times, the value goes above 1.
            return (float) remainTimes / times;
        }
        return 1;
    }

}
