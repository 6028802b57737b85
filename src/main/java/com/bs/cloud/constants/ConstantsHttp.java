/*
 * Collects string constants for remote calls: service identifiers in a prefix.name form (prefixes
 * coms, cas, base, hcn and ckb), request header names and values, and banner type codes. Nothing
 * here has behavior, and every value is a compile-time constant that Java copies into the classes
 * that read it. Several names share one value, and some look-alike names carry different values.
 * Pick a constant by its value rather than by its name.
 */
package com.bs.cloud.constants;

/**
 * 描述：常量
 */
public class ConstantsHttp {
    //==service===
    public static final String Service_Service = "coms.serverService";
    public static final String Queue_Service = "cas.queueService";//队列查询
    public static final String Register_Service = "cas.registerService";//门诊查询
    public static final String Appoint_Service = "cas.registrationService";//预约挂号

    public static final String Open_Service = "coms.serviceOpen"; //开通服务
    public static final String Service_Record_Service = "coms.serviceRecordsService";  //服务记录
    /**
     * The value is sent exactly as written.
     */
    public static final String Service_Pay_Service = "coms.servicePayTrade";  //支付
    /**
     * Carries the same 支付 remark as Service_Pay_Service but holds a different service,
     * coms.vipPayTrade.
     */
    public static final String Vip_Service = "coms.vipPayTrade";  //支付
    public static final String Collect_Service = "cas.collectioninfoService";  //收藏
    public static final String Evaluation_Service = "hcn.evaluation";  //评论
    public static final String Doctor_Service = "coms.doctorService"; //医生列表
    public static final String Dept_Service = "cas.deptService"; //科室列表
    /**
     * Differs from Health_monitor_Service further down only in letter case, and the two hold
     * different values.
     */
    public static final String Health_Monitor_Service = "coms.selftestindexdefService";
    /**
     * Easy_Doctor_Service (coms.easyDoctor) and EasyDoctor_Service (cas.seekService) further down
     * are separate constants with different values.
     */
    public static final String Easy_Doctor_Service = "coms.easyDoctor"; //电话咨询

    public static final String China_Medic_Service = "cas.chineseMedicineService";  //中医体质辨识
    public static final String BedService_Service = "hcn.bedService";   //床位服务
    public static final String Health_Record_Service = "cas.healthRecordsService";   //健康档案的服务
    public static final String Notice_Service = "base.noticeinfoService";           // 系统消息
    public static final String Tenant_Product_Service = "cas.tenantProductsService";   //获取套餐
    /**
     * Cas_DrugRemindService_Service below holds the same service name under the cas prefix instead
     * of base.
     */
    public static final String Medical_Remind_Service = "base.drugRemindService";   //用药提醒
    public static final String Tourist_Service = "cas.touristService";   //游客
    public static final String Cas_DrugRemindService_Service = "cas.drugRemindService";   //云平台
    public static final String Person_Service = "cas.personService";   //云平台
    public static final String Pay_Service = "cas.payService";   //云平台
    public static final String Health_monitor_Service = "cas.healthMonitorService";
    /**
     * Preference_Service at the end of the class holds the same service name under the base
     * prefix.
     */
    public static final String User_Preference_Service = "cas.userPreferenceService";
    public static final String Card_Service = "cas.cardService";
    public static final String Sign_Doctor_Service = "cas.signService";
    public static final String Org_Service = "cas.orgService";
    public static final String Sms_Service = "cas.smsService";
    public static final String Msg_Service = "cas.messageService";
    public static final String Doc_Msg_Service = "cas.doctorMessageService";
    public static final String FAMILY_DOCTOR_SERVICE = "cas.signOrderService";
    public static final String Family_Service = "cas.familyService";
    public static final String Clinic_pay_Service = "cas.diagnosisPayTradeService";


    public static final String Version_Service = "cas.versionService";
    public static final String Report_Service = "cas.reportService";  // 检查
    public static final String Feedback_Service = "cas.feedbackService";
    public static final String Health_News_Service = "cas.healthNewService";
    public static final String Examination_Service = "cas.examinationService";
    public static final String EasyDoctor_Service = "cas.seekService";

    //==serviceID===
    public static final String Service_Encrypt_Boolean = "true";              //是否加密
    public static final String Device_Service = "cas.deviceService";                  // 获取token
    public static final String Organization_Service = "coms.organization";                  // 机构
    public static final String Registration_Service = "coms.registration";                  // 门诊挂号
    public static final String Department_Service = "coms.department";                  // 获取医院科室
    public static final String ReportExam_Service = "coms.examReport";                  // 检查报告
    public static final String Product_Service = "cas.productService";                    // 产品
    public static final String TakeTicket_Service = "coms.takeTicket";                   //取票页面
    public static final String ReportGudie_Service = "coms.reportGuideService";
    public static final String ReportLab_Service = "coms.labReport";
    public static final String Consult_Phone_Service = "coms.phoneConsultService";


    // app封装service
    public static final String App_Index_Service = "coms.appIndexService"; //app首页服务
    public static final String App_Service = "cas.appService"; //app服务
    public static final String CAS_APP_CONSULT_SERVICE = "cas.appConsultService"; //app服务
    public static final String Search_Service = "cas.searchService";//es搜索

    // 住院服务
    public static final String HospitalResourceManager_Service = "coms.hospitalResourceManager";

    // sp云平台
    public static final String Sign_Doctor_Base_Service = "cas.sginBasicDataService";
    public static final String Sign_Verify_Service = "cas.signVerificationInfoService";

    // 动态key
    public static final String Head_Token = "X-Access-Token";
    /**
     * Head_Token above and the X-Service names here are custom HTTP header names, while
     * Content_Type and Application_Json pair the standard header name with the JSON media type.
     */
    public static final String Head_Id = "X-Service-Id";
    public static final String Head_Method = "X-Service-Method";
    public static final String Service_Encrypt = "X-Service-Encrypt";
    /**
     * Unlike its neighbours, this value is not a header name; it contains a literal asterisk and
     * is kept exactly as written.
     */
    public static final String Json_Request = "*.jsonRequest";
    public static final String Content_Type = "Content-Type";
    public static final String Application_Json = "application/json";

    // app端的服务
    public static final String CAS_SP_PAKC_SERVICE = "cas.spPakcService";
    /**
     * Differs from Service_Service at the top, which holds coms.serverService.
     */
    public static final String CAS_SERVICE_SERVICE = "cas.serviceService";
    /**
     * Holds the same value as Org_Service, and CAS_SIGN_SERVICE below holds the same value as
     * Sign_Doctor_Service, so either name in each pair yields the same string.
     */
    public static final String CAS_ORG_SERVICE = "cas.orgService";
    public static final String CAS_SIGN_SERVICE = "cas.signService";
    /**
     * Holds the same value as RESIDENT_SINGED_PROTOCOL_SERVICE further down.
     */
    public static final String CAS_SIGNED_PROTOCOL_SERVICE = "cas.signedProtocolService";
    public static final String CAS_SIGNED_PACK_SERVICE = "cas.signedPackService";
    /**
     * Holds the same value as EVALUATE_HISTORY_LIST_SETVICE further down.
     */
    public static final String CAS_EVALUATION_SERVICE = "cas.evaluationService";
    public static final String CAS_SERVICE_EXEC_SERVICE = "cas.serviceExecService";
    public static final String CAS_SERVICE_EXEC_PLAN_SERVICE = "cas.serviceExecPlanService";
    public static final String CAS_TERMINATE_SIGN_SERVICE = "cas.terminateSignService";
    public static final String CAS_REGION_SERVICE = "cas.regionService";

    // banner类型
    public static final String BANNER_LOAD = "0101"; // 闪屏
    /**
     * BANNER_LOAD above and these codes are four-character strings with a leading zero. Stored as
     * numbers, they would lose that zero and no longer compare equal as text.
     */
    public static final String BANNER_HOME = "0102"; // 首页
    public static final String BANNER_HEALTH = "0103"; // 发现页

    // 签约服务
    public static final String RESIDENT_SINGED_PROTOCOL_SERVICE = "cas.signedProtocolService";
    public static final String RESIDENT_REMIND_SERVICE = "cas.remindService";
    public static final String RESIDENT_NOTICE_SERVICE = "cas.residentNoticeService";
    public static final String TEAM_SERVICCE = "cas.teamService";

    //获取预约轮播列表
    public static final String TAKE_TICKET_SERVICE = "cas.taketicketService";
    //评价记录
    public static final String EVALUATE_HISTORY_LIST_SETVICE = "cas.evaluationService";
    //麦肯基体测系统
    public static final String Ckb_medicationRpcServer_Service = "ckb.medicationRpcServer";
    //健康指标
    public static final String Preference_Service = "base.userPreferenceService";


}
