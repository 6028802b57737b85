/*
 * Holds one appointment record and maps its status code (01 to 05) to predicates, a colour and a
 * label. Dates arrive as epoch-millisecond Longs and are formatted on demand in the device's
 * default time zone. Each predicate calls equals on the constant, so a null apptStatus makes all
 * of them false and giveState return null.
 */
package com.bs.cloud.model.home.familydoctor.order;

import android.util.Pair;

import com.bs.cloud.R;
import com.bs.cloud.model.BaseVo;

import java.text.SimpleDateFormat;

/**
 * 预约记录
 */
public class OrderRecoedVo extends BaseVo {
    /**
     * 套餐服务id
     */
    public String spServiceId;
    /**
     * 患者ID
     */
    public String mpiId;

    /**
     * 机构id
     */
    public String tenantId;
    /**
     * 预约id
     */
    public String apptId;
    /**
     * 团队id
     */
    public String teamId;
    /**
     * 预约状态
     */
    public String apptStatus;
    /**
     * 团队名字
     */
    public String teamName;
    /**
     * 套餐名字
     */
    public String serviceName;
    /**
     * 病人姓名
     */
    public String personName;
    /**
     * 预约日期
     */
    public Long apptDt;
    /**
     * 服务日期
     */
    public Long servceDate;

    /**
     * 待确认
     */
    public static final String WAIT_CONFIRM = "01";
    /**
     * 已经取消
     */
    public static final String ALREADY_CANCEL = "02";
    /**
     * 已经确定
     */
    public static final String ALREADY_CONFIRM = "03";
    /**
     * 未通过
     */
    public static final String NOT_THROUGH = "04";
    /**
     * 已服务
     */
    public static final String ALREADY_EXECUTE = "05";

    /**
     * Each is* method compares apptStatus with one constant. The codes do not overlap, so at most
     * one predicate is true at a time.
     */
    public boolean isWaitConfirm() {
        if (WAIT_CONFIRM.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyConfirm() {
        if (ALREADY_CONFIRM.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyCancel() {
        if (ALREADY_CANCEL.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isNotThrough() {
        if (NOT_THROUGH.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    public boolean isAlreadyExecute() {
        if (ALREADY_EXECUTE.equals(apptStatus)) {
            return true;
        }
        return false;
    }

    /**
     * 服务日期
     */
    public String giveServceDate() {
        if (servceDate == null) {
            return "";
        }
        // Formats the Long as epoch milliseconds into day-only text, while a null servceDate gives
        // "".
        return new SimpleDateFormat("yyyy-MM-dd").format(servceDate);
    }

    /**
     * 提交时间
     */
    public String giveApptDt() {
        if (apptDt == null) {
            return "";
        }
        // The label prefix comes first, so a record gives 提交时间： followed by the date and minute in
        // yyyy-MM-dd HH:mm. A null apptDt returns "" without the prefix.
        StringBuilder builder = new StringBuilder("提交时间：");
        if (apptDt != null) {
            builder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(apptDt));
        }
        return builder.toString();
    }

    /**
     * 当前状态
     */
    public Pair<Integer, String> giveState() {
        // Checks run in the order 01, 03, 02, 04, 05. Cancelled and served share the gray_text
        // colour and differ only by label. Any unknown or null status falls through to null.
        if (isWaitConfirm()) {
            return new Pair<>(R.color.orange, "待确认");
        }
        if (isAlreadyConfirm()) {
            return new Pair<>(R.color.actionbar_bg, "已确认");
        }
        if (isAlreadyCancel()) {
            return new Pair<>(R.color.gray_text, "已取消");
        }
        if (isNotThrough()) {
            return new Pair<>(R.color.red, "未通过");
        }
        if (isAlreadyExecute()) {
            return new Pair<>(R.color.gray_text, "已服务");
        }
        return null;
    }
}
