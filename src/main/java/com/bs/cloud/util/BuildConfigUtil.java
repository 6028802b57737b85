/*
 * Compile-time feature switches and video service settings that other code checks to turn screens
 * and options on or off. The booleans are constant expressions that javac inlines into the classes
 * using them, so a changed value only takes effect once those classes are recompiled.
 */
package com.bs.cloud.util;

import com.bs.cloud.Constants;

/**
 * 本版本（朝阳）的功能开关与视频服务配置
 */
public class BuildConfigUtil {

    /** 未登录可进入首页（游客） */
    public static final boolean isSupportVisitor = true;
    /** 机构列表按城市/区县筛选 */
    public static final boolean isOrgFilterCity = true;
    /** 机构列表排序 */
    public static final boolean isAppointOrgSort = true;
    /** 预约确认页可换就诊卡 */
    public static final boolean isAppointChangeCard = true;
    /** 预约确认页可换就诊人 */
    public static final boolean isAppointChangePatient = true;
    /** 预约确认页可选支付方式 */
    public static final boolean isAppointChangePay = false;
    /** 门诊缴费记录显示报告入口 */
    public static final boolean isClinicPayShowReport = false;
    /** 医生消息机构排序 */
    public static final boolean isDocMsgSort = true;
    /** 住院详情里显示健康档案 */
    public static final boolean isHealthRecordInHospitalDetail = false;
    /** 个人信息可修改国籍与证件类型 */
    public static final boolean isModifyNatCer = false;
    /** 健康监测显示运动 */
    public static final boolean isMonitorShowSport = true;
    /** 排队叫号显示不限 */
    public static final boolean isQueueShowNotLimit = true;
    /** 报告：高级查询、批量查询、实时查询与扫码 */
    public static final boolean isReportAdvanceQuery = false;
    /**
     * Batch report query switch.
     */
    public static final boolean isReportBatch = true;
    /**
     * Real-time report query switch.
     */
    public static final boolean isReportRealTime = true;
    /**
     * Switch for scanning on the real-time report query.
     */
    public static final boolean isReportRTScan = true;
    /** 关于页显示标题栏 */
    public static final boolean isAboutShowBar = true;

    /** 视频问诊服务 */
    public static final String videoHttpUrl = Constants.LOCAL_SERVER;
    public static final String videoAppId = "YOUR_VIDEO_APP_ID";
    public static final String videoSpId = "YOUR_VIDEO_SP_ID";
    public static final String videoSecret = "YOUR_VIDEO_SECRET";

    /** 只有一个城市（不选城市） */
    public static boolean isSingleCity() {
        return false;
    }

    /** 只有一家机构（跳过机构列表） */
    public static boolean isSingleOrg() {
        return false;
    }
}
