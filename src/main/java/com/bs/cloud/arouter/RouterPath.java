/*
 * Holds the navigation path strings for the app's screens as public static final constants and has
 * no behavior of its own. Every value starts with /app/, and the second segment groups the screens
 * under home, my or service. Some add-screen paths extend a list path by one segment, as the
 * family and card pairs do. Each field is a compile-time constant set from a literal, so Java
 * copies its value into any class that reads it. A changed value therefore reaches other classes
 * only after they are recompiled.
 */
package com.bs.cloud.arouter;

/**
 * Used only through its static fields; the class holds no instance state, so callers have no
 * reason to create an instance.
 */
public class RouterPath {

    /**
     * 登录
     */
    public static final String ACCOUNT_LOGIN_ACTIVITY = "/app/login";

    /**
     * 我的档案主界面
     */
    public static final String HEALTHRECORD_MY_RECORDS_ACTIVITY = "/app/home/healthrecord/MyRecordsActivity";

    /**
     * 签署详情
     */
    public static final String RECORD_SIGN_DETAIL_ACTIVITY = "/app/home/record/SignDetailActivity";

    /**
     * 智能导诊
     */
    public static final String SMARTLEAD_SMARTLEAD_ACTIVITY = "/app/home/smartLeader";


    /**
     * 挂号详情
     */
    public static final String HISTORY_APPOINT_DETAIL_ACTIVITY = "/app/home/history/AppointDetailActivity";

    /**
     * 订单详情
     */
    public static final String ORDER_ORDER_DETAILS_ACTIVITY = "/app/home/order/OrderDetailsActivity";


    /**
     * 签约医生 - 判断是否签约
     */
    public static final String SIGNDOCTOR_SIGNJUDGE_ACTIVITY = "/app/home/signdoc/judge";

    /**
     * 家庭医生 - 咨询记录
     */
    public static final String CONSULT_CONSULT_RECORD_ACTIVITY = "/app/home/familyDoc/consult/record";

    /**
     * 签约医生 - 挂号
     */
    public static final String SIGNTAKE_SIGNTAKE_NUMBER_ACTIVITY = "/app/home/takeNumber";

    /**
     * 签约医生 - 门诊缴费
     */
    public static final String CLINICPAY_CLINICPAY_ACTIVITY = "/app/home/clinicPay";

    /**
     * 签约医生 - 健康报告
     */
    public static final String REPORT_REPORT_ACTIVITY = "/app/home/report";

    /**
     * 签约医生 - 排队信息
     */
    public static final String QUEUE_QUEUE_ACTIVITY = "/app/home/queue";

    /**
     * 签约医生 - 查找医生
     */
    public static final String FINDDOCTOR_FIND_DOCTOR_ACTIVITY = "/app/home/findDoc";

    /**
     * 长者就医服务平台 - 就医预约
     */
    public static final String MEDICALAPPOINT_OLD_MAN_MEDICALAPPOINT_ACTIVITY = "/app/home/oldMedical";


    /**
     * 健康指标(我的健康)
     */
    public static final String HEALTHINDICATOR_HEALTHINDICATOR_ACTIVITY = "/app/my/healthindicator/main";

    /**
     * 服务记录(我的服务)
     */
    public static final String SERVICE_SERVICE_RECORD_ACTIVITY = "/app/my/service/record";


    /**
     * 医生消息 - 机构列表
     */
    public static final String DOCMSG_ORGLIST_ACTIVITY = "/app/home/docmsg";

    /**
     * 用药提醒
     */
    public static final String MEDICINEREMIND_MEDICATION_REMINDER_ACTIVITY = "/app/service/medicineRemind";

    /**
     * 疼痛测定
     */
    public static final String SYMPTOM_SYMPTOM_ACTIVITY = "/app/service/symptom";

    /**
     * 签约服务 - 云医生--医生列表
     */
    public static final String CLOUDDOC_CLOUDDOC_ACTIVITY = "/app/service/cloudDoc";

    /**
     * 签约服务 - 体测三件套
     */
    public static final String BODY_BODY_TEST_MAIN_ACTIVITY = "/app/service/body";


    /**
     * 签约服务 - 预约挂号-预约挂号详情
     */
    public static final String APPOINT_APPOINT_DEPTDETAIL_ACTIVITY = "/app/home/appoint/AppointDeptDetailActivity";

    /**
     * The signed-doctor record list sits under /app/my, while the 签约医生 constants above sit under
     * /app/home.
     */
    public static final String RECORD_RECORD_LIST_ACTIVITY = "/app/my/signdoc/record";

    /**
     * From here down, every path lives under /app/my, the group for the user's own pages, and each
     * value differs from every other value in the class.
     */
    public static final String INFO_MY_INFO_ACTIVITY = "/app/my/info";
    public static final String COLLECT_COLLECT_MANAGE_ACTIVITY = "/app/my/collect";
    public static final String QRCODE_MY_QRCODE_ACTIVITY = "/app/my/qrcode";
    /**
     * The value ends in the short segment his, the same ending as the appoint history path further
     * down.
     */
    public static final String EVALUATE_HISTORY_ACTIVITY_TWO = "/app/my/evaluate/his";
    public static final String FEEDBACK_FEEDBACK_ACTIVITY = "/app/my/deedback";
    public static final String SETTING_SETTING_ACTIVITY = "/app/my/setting";


    //就诊人列表
    public static final String FAMILY_MY_FAMILY_ACTIVITY = "/app/my/family";
    //添加就诊人
    public static final String FAMILY_MY_FAMILY_ADD_ACTIVITY = "/app/my/family/MyFamilyAddActivity";

    //账单明细
    public static final String TRADERECORD_TRADERECORD_ACTIVITY = "/app/my/trade";
    //挂号记录
    public static final String HISTORY_APPOINT_HISTORY_TWO = "/app/my/appoint/his";
    //我的卡包
    public static final String CARD_MY_CARD_ACTIVITY = "/app/my/card";
    /**
     * The add-card path is the card-list path plus one more segment, the same nesting as the
     * family add path above it.
     */
    public static final String CARD_NY_CARD_ADD_ACTIVITY = "/app/my/card/MyCardAddActivity";



}
