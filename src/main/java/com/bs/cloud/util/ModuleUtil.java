/*
 * Turns the menu codes held in the CODE_ constants into navigation targets. getIntent builds an
 * Intent for the screen that handles a code, and getActPath gives that screen's route string. Both
 * return null for a code they do not list, so callers must check the result before using it. The
 * PAGE_ constants are page names that indexOf and contains look up in a ModuleVo list, comparing
 * them with each entry's menuName. The class has only static members and keeps no state, so its
 * methods can be called in any order.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.docmsg.OrgListActivity;
import com.bs.cloud.activity.app.home.finddoctor.FindDoctorActivity;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.report.ReportActivity;
import com.bs.cloud.activity.app.home.signtakenumber.SignTakeNumberActivity;
import com.bs.cloud.activity.app.home.smartlead.SmartLeadActivity;
import com.bs.cloud.activity.app.my.card.MyCardsActivity;
import com.bs.cloud.activity.app.my.collect.CollectionManageActivity;
import com.bs.cloud.activity.app.my.evaluate.EvaluateHistoryActivity2;
import com.bs.cloud.activity.app.my.family.MyFamilyActivity;
import com.bs.cloud.activity.app.my.traderecord.TradeRecordActivity;
import com.bs.cloud.activity.app.service.body.BodyTestMainActivity;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsActivity;
import com.bs.cloud.activity.app.service.medicineremind.MedicationReminderActivity;
import com.bs.cloud.activity.app.service.symptom.SymptomActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.module.ModuleVo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * When a module is added, its code has to go into both switches below, because the two methods
 * keep separate lists. For example, CODE_HEALTH_INFO and CODE_HEALTH_WIKI get an Intent from
 * getIntent, but getActPath returns null for them.
 */
public class ModuleUtil {

    /**
     * These four page names (home, service, my, messages) are matched exactly against
     * ModuleVo.menuName by indexOf, so they must equal the names the module data carries,
     * character for character.
     */
    public static final String PAGE_HOME = "首页";
    public static final String PAGE_SERVICE = "服务";
    public static final String PAGE_MY = "我的";
    public static final String PAGE_MSG = "消息";
    //消息列表
    public static final String CODE_MSG_LIST = "messageManage";
    //健康资讯
    public static final String CODE_HEALTH_INFO = "information";
    // 中医辩证
    public static final String CODE_CHINESE_MEDICAL = "chineseMedical";
    // 线下支付
    public static final String CODE_CLINIC_PAY = "payment";
    // 交易记录
    public static final String CODE_TRADE_RECORD = "tradeRecord";
    // 预约
    public static final String CODE_APPIONT = "regPrepare";
    // 排队取号
    public static final String CODE_SIGN_NUMBER = "signIn";
    // 排队叫号
    public static final String CODE_QUEUE_NUMBER = "queueCall";
    // 报告查询
    public static final String CODE_REPORT = "reportQuery";
    // 查找医生
    public static final String CODE_FIND_DOC = "doctorFindEasy";
    // 诊断结果
    public static final String CODE_DIAGNOSE = "diagnose";
    // 医生评价
    public static final String CODE_DOC_EVALUATION = "doctorEvaluation";
    // 完善信息
    public static final String CODE_PEFECT_INFO = "pefectInfo";
    // 智能导诊
    public static final String CODE_INTELLIGENT_GUIDE = "intelligentGuide";
    // 我的档案
    public static final String CODE_MY_FILE = "myEHR";
    // 家庭关系管理
    public static final String CODE_MY_FAMILY = "myFamily";
    // 常见禁忌
    public static final String CODE_INCOMPATIBILITY = "incompatibility";
    // 体检报告
    public static final String CODE_PHYSICAL_EXAMINATION = "physicalExamination";
    // 报告解读
    public static final String CODE_REPORT_EXPLAIN = "reportExplain";
    // 预约挂号历史
    public static final String CODE_HISTORY_REG = "historyReg";
    // 评价记录
    public static final String CODE_EVALUATION_RECORD = "evaluationRecord";
    // 既往史
    public static final String CODE_HISTORY_DISEASE = "historyDisease";
    // 支付记录
    public static final String CODE_PAY_RECORD = "payRecord";
    // 家庭医生签约
    public static final String CODE_FAMILY_DOC_SIGN = "familyDoctorSign";
    // 就诊卡管理
    public static final String CODE_CARD_MANAGER = "cardManager";
    // 风险测评
    public static final String CODE_RIST_EVALUATION = "riskEvaluation";
    // 疫苗接种计划
    public static final String CODE_VACCINE_PLAN = "vaccinePlan";
    // 签约医生
    public static final String CODE_MY_DOC = "myDoctor";
    // 医院主页
    public static final String CODE_HOSPITAL_MAIN = "hospitalMain";
    // 健康百科
    public static final String CODE_HEALTH_WIKI = "encyclopedia";
    // 我的收藏
    public static final String CODE_MY_COLLECT = "myCollection";
    // 科室医生介绍
    public static final String CODE_DOCTOR_MAIN = "doctorMain";
    // 医生信息列表
    public static final String CODE_DOC_INFO_LIST = "doctorInfoList";
    // 用药提醒
    public static final String CODE_MEDICINE_REMIND = "pharmacyRemind";
    // 健康卡
    public static final String CODE_HEALTH_CARD = "healthCard";
    // 健康监测
    public static final String CODE_HEALTH_MONITOR = "healthMonitor";
    // 症状自查
    public static final String CODE_SELF_EXAM = "selfExamination";

    /**
     * 获取跳转页面intent
     *
     * @param menuCode
     * @param param
     * @return
     */
    public static Intent getIntent(Context context, String menuCode,
                                   String... param) {
        // Stays null for any case that does not assign it, and that null is returned to the caller
        // just like an unknown code.
        Intent intent = null;
        // A switch on a String calls equals on menuCode, so a null code throws
        // NullPointerException here rather than returning null. Matching is exact and
        // case-sensitive, so "Payment" falls to default and yields null.
        switch (menuCode) {
            case CODE_APPIONT: {
                // The appointment entry is the only one whose target class is not fixed here;
                // AppointModuleUtil chooses it from the context.
                intent = AppointModuleUtil.getStartAct(context);
            }
            break;
            case CODE_HISTORY_REG: {
                intent = new Intent(context, AppointHistroyActivity.class);
            }
            break;
            case CODE_CLINIC_PAY: {
                intent = new Intent(context, ClinicPayActivity.class);
            }
            break;
            case CODE_SIGN_NUMBER: {
                intent = new Intent(context, SignTakeNumberActivity.class);
            }
            break;
            case CODE_QUEUE_NUMBER: {
                intent = new Intent(context, QueueActivity.class);
            }
            break;
            case CODE_REPORT: {
                intent = new Intent(context, ReportActivity.class);
            }
            break;
            case CODE_FIND_DOC: {
                intent = new Intent(context, FindDoctorActivity.class);
            }
            break;
            case CODE_INTELLIGENT_GUIDE: {
                intent = new Intent(context, SmartLeadActivity.class);
            }
            break;
            case CODE_HEALTH_INFO: {
                intent = new Intent(context, HealthyNewsActivity.class);
            }
            break;
            case CODE_HEALTH_WIKI: {
                intent = new Intent(context, WebActivity.class);
                // The receiving activity must read the page address and its title under these same
                // "url" and "title" keys. A renamed key would leave that screen without its data.
                intent.putExtra("url", "http://203.0.113.10:14188/ckbserver/view/index");
                intent.putExtra("title", "健康百科");
            }
            break;
            case CODE_HEALTH_MONITOR: {

            }
            break;
            case CODE_CHINESE_MEDICAL: {
                intent = new Intent(context, BodyTestMainActivity.class);
            }
            break;
            case CODE_CARD_MANAGER: {
                intent = new Intent(context, MyCardsActivity.class);
            }
            break;
            case CODE_TRADE_RECORD: {
                intent = new Intent(context, TradeRecordActivity.class);
            }
            break;
            // Doctor evaluation and evaluation records are two codes that open the same evaluation
            // history screen, and getActPath gives both the same route.
            case CODE_DOC_EVALUATION:
            case CODE_EVALUATION_RECORD: {
                intent = new Intent(context, EvaluateHistoryActivity2.class);
            }
            break;
            case CODE_MY_COLLECT: {
                intent = new Intent(context, CollectionManageActivity.class);
            }
            break;
            case CODE_MY_FAMILY: {
                intent = new Intent(context, MyFamilyActivity.class);
            }
            break;
            case CODE_DOC_INFO_LIST: {
                intent = new Intent(context, OrgListActivity.class);
            }
            break;
            case CODE_MEDICINE_REMIND: {
                intent = new Intent(context, MedicationReminderActivity.class);
            }
            break;

            // 自查
            case CODE_SELF_EXAM: {
                // Like the encyclopedia entry, the symptom check passes "title" and "url" extras.
                // Here the title is put before the url, which makes no difference to the Intent.
                intent = new Intent(context, SymptomActivity.class);
                intent.putExtra("title", "症状自查");
                intent.putExtra("url", "http://203.0.113.10:14188/intelligenceserver/view/index");
            }
            break;

            default: {
                // Returns immediately, so an unlisted code gives null without creating any Intent.
                return null;
            }
        }
        return intent;
    }

    /**
     * 获取跳转页面路径
     *
     * @param menuCode
     * @return
     */
    public static String getActPath(Context context, String menuCode) {
        // 评价记录与医生评价共用默认路径
        String actPath = "/app/my/evaluate/his";
        // The same null and case rules apply as in getIntent: a null menuCode throws, and an
        // unlisted code returns null from default. Each listed case overwrites actPath, so the
        // value given before the switch is never returned.
        switch (menuCode) {
            case CODE_APPIONT: {
                // The appointment route comes from AppointModuleUtil, in step with getIntent,
                // which also asks it for the appointment start screen.
                actPath = AppointModuleUtil.getStartActPath();
            }
            break;
            case CODE_CLINIC_PAY: {
                actPath = "/app/home/clinicPay";
            }
            break;
            case CODE_HISTORY_REG: {
                actPath = "/app/my/appoint/his";
            }
            break;
            case CODE_SIGN_NUMBER: {
                actPath = "/app/home/takeNumber";
            }
            break;
            case CODE_QUEUE_NUMBER: {
                actPath = "/app/home/queue";
            }
            break;
            case CODE_REPORT: {
                actPath = "/app/home/report";
            }
            break;
            case CODE_FIND_DOC: {
                actPath = "/app/home/findDoc";
            }
            break;
            case CODE_INTELLIGENT_GUIDE: {
                actPath = "/app/home/smartLeader";
            }
            break;
            case CODE_DOC_INFO_LIST: {
                actPath = "/app/home/docmsg";
            }
            break;
            case CODE_CHINESE_MEDICAL: {
                actPath = "/app/service/body";
            }
            break;
            case CODE_CARD_MANAGER: {
                actPath = "/app/my/card";
            }
            break;
            case CODE_TRADE_RECORD: {
                actPath = "/app/my/trade";
            }
            break;
            case CODE_DOC_EVALUATION:
            case CODE_EVALUATION_RECORD: {
                // Shares one route with CODE_DOC_EVALUATION, in the same way getIntent sends both
                // codes to one activity.
                actPath = "/app/my/evaluate/his";
            }
            break;
            case CODE_MY_COLLECT: {
                actPath = "/app/my/collect";
            }
            break;
            case CODE_MEDICINE_REMIND: {
                actPath = "/app/service/medicineRemind";
            }
            break;
            case CODE_MY_FAMILY: {
                actPath = "/app/my/family";
            }
            break;
            case CODE_SELF_EXAM: {
                actPath = "/app/service/symptom";
            }
            break;

            default: {
                // Returns at once, so every unknown code gives null rather than a route.
                return null;
            }
        }
        // Whatever is returned here was set by one of the listed cases.
        return actPath;
    }

    private static ArrayList<ModuleVo> getModule(ArrayList<ModuleVo> moduleList, String pageCode) {
        if (moduleList == null || moduleList.isEmpty()) {
            return null;
        }
        if (!contains(moduleList, pageCode)) {
            return null;
        }
        ModuleVo moduleVo = moduleList.get(indexOf(moduleList, pageCode));
        if (moduleVo.childMenus != null) {
            Collections.sort(moduleVo.childMenus);
        }
        return moduleVo.childMenus;
    }

    /**
     * A thin wrapper around indexOf: it is true when some entry's menuName equals pageCode. A null
     * or empty list always gives false.
     */
    public static boolean contains(ArrayList<ModuleVo> moduleList, String pageCode) {
        return indexOf(moduleList, pageCode) != -1;
    }

    /**
     * Scans the list from the start and returns the position of the first entry whose menuName
     * equals pageCode, or -1 when none does. For example, in a list whose menuNames are "首页" then
     * "我的", PAGE_MY gives 1 and PAGE_MSG gives -1. Duplicate names resolve to the earliest entry.
     */
    public static int indexOf(ArrayList<ModuleVo> moduleList, String pageCode) {
        // A null or empty list is treated as having no match, so callers get -1 and not an
        // exception.
        if (moduleList == null || moduleList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < moduleList.size(); i++) {
            // TextUtils.equals tolerates nulls: an entry with a null menuName never matches a
            // non-null pageCode, but it does match a null pageCode.
            if (TextUtils.equals(moduleList.get(i).menuName, pageCode)) {
                return i;
            }
        }
        // Reached only when the whole list was scanned without a match.
        return -1;
    }
}
